package cn.jaldavik.system.adapter;

/**
 * The image loader the list adapters create; no adapter loads through it yet.
 */
public class ImageLoader {
}
