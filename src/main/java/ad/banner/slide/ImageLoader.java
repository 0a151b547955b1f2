/*
 * Loads the image at a URL into an ImageView for each banner page.
 */
package ad.banner.slide;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
