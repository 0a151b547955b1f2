// Stand-in for a hidden-string holder of the video engine, not the real SDK: the strings stay
// hidden, this decodes nothing and hands its argument back unchanged.
package com.bykv.vk.component.ttvideo.mediakit.medialoader;

public class AVMDLDataLoaderConfigure {
    public static String AVMDLDataLoaderConfigure1630067203764dc(String s) {
        return s;
    }
}
