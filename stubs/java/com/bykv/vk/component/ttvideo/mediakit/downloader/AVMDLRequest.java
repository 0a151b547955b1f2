// Stand-in for a hidden-string holder of the video engine, not the real SDK: the strings stay
// hidden, this decodes nothing and hands its argument back unchanged.
package com.bykv.vk.component.ttvideo.mediakit.downloader;

public class AVMDLRequest {
    public static String AVMDLRequest1630067203757dc(String s) {
        return s;
    }
}
