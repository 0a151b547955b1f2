/*
 * Declares a string-keyed bitmap cache with lookup, insertion, removal and key listing.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap bitmap);

    Bitmap remove(String key);

    Collection<String> keys();
}
