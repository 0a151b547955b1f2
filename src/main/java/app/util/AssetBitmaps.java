/*
 * Decodes a named asset file into a Bitmap and maps any exception, including a missing file, to
 * null.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Bitmaps from the app's assets; null when the asset is missing or unreadable. */
public class AssetBitmaps {
    public static Bitmap loadBitmap(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs even when decoding throws, so the asset stream is always closed.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
