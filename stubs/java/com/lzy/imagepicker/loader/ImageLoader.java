/*
 * Stand-in for the image-picker library's ImageLoader (the library is not served by the
 * registry): not the real library. The picker asks its loader to show a picked image and to free
 * its memory cache; the app's GlideImageLoader does the work.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
