/*
 * Downloads image bytes through SdkVersionInfo.loadBytes, decodes them, and shows the bitmap on a
 * view, either as the ImageView bitmap or as a background drawable. The result is reported once to
 * an ImageListener. Each getInstance call clears the shared listener, so callers chain
 * getInstance().setListener(listener).loadInto(url, view). loadInto copies the listener into a
 * fresh per-request loader so the callback reaches the right one. Failures carry error codes 1000
 * to 1004.
 */
package ad.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.image.SdkVersionInfo;
import app.ad.error.AdError;
import app.sdk.image.ImageCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageLoader {
    private static ImageLoader sInstance;
    private ImageListener mListener;

    public interface ImageListener {
        void onSuccess();

        void onFailure(AdError error);
    }

    /**
     * Reports success and then drops the listener, so each listener hears at most once.
     */
    private void clearListener() {
        if (mListener != null) {
            mListener.onSuccess();
            mListener = null;
        }
    }

    private void applyBitmap(View adView, Bitmap bitmap) {
        // A null view or bitmap is reported as error 1003 instead of being applied.
        if (adView == null || bitmap == null) {
            notifyError(new AdError(1003, "Bitmap or Image is null"));
            return;
        }

        // An ImageView shows the bitmap as its content, while any other view takes it as a
        // background drawable.
        if (adView instanceof ImageView) {
            ((ImageView) adView).setImageBitmap(bitmap);
        } else {
            Drawable drawable = BitmapUtils.toDrawable(bitmap);
            adView.setBackground(drawable);
        }
        clearListener();
    }

    /**
     * Static bridges that let the anonymous callback reach the per-request loader's private
     * methods.
     */
    public static void applyBitmapTo(ImageLoader loader, View adView, Bitmap bitmap) {
        loader.applyBitmap(adView, bitmap);
    }

    public static void notifyErrorTo(ImageLoader loader, AdError error) {
        loader.notifyError(error);
    }

    private void notifyError(AdError error) {
        if (mListener != null) {
            mListener.onFailure(error);
            mListener = null;
        }
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        // Clearing the listener here means a listener set before an earlier getInstance call is
        // not carried into a new request.
        sInstance.setListener(null);
        return sInstance;
    }

    public void loadInto(String url, View adView) {
        // An empty url or null view returns silently, and the listener is never called.
        if (TextUtils.isEmpty(url) || adView == null) {
            return;
        }

        // Each load keeps the listener set for it, as the next getInstance() clears the shared one.
        final ImageLoader request = new ImageLoader().setListener(mListener);
        SdkVersionInfo.getInstance().loadBytes(url, new ImageCallback() {
            @Override
            public void onFailure(Exception e) {
                ImageLoader.notifyErrorTo(request, new AdError(1004, "NetWork Exception:" + e.getMessage()));
            }

            @Override
            public void onSuccess(byte[] response) {
                if (response == null) {
                    ImageLoader.notifyErrorTo(request, new AdError(1002, "response is null"));
                    return;
                }

                WeakReference<InputStream> streamRef = new WeakReference<>(new ByteArrayInputStream(response));
                if (streamRef.get() == null) {
                    ImageLoader.notifyErrorTo(request, new AdError(1000, "InputStream is null"));
                    return;
                }

                // decodeStream returns null when the bytes are not an image, which is reported as
                // error 1001.
                WeakReference<Bitmap> bitmapRef = new WeakReference<>(BitmapFactory.decodeStream(streamRef.get()));
                if (bitmapRef.get() == null) {
                    ImageLoader.notifyErrorTo(request, new AdError(1001, "Bitmap is null"));
                    return;
                }

                ImageLoader.applyBitmapTo(request, adView, bitmapRef.get());
            }
        });
    }

    public ImageLoader setListener(ImageListener listener) {
        this.mListener = listener;
        // Returns this so the call can be chained with loadInto.
        return this;
    }
}
