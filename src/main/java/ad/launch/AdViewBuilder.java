/*
 * Builds an ad view for the first ad in a list and hands it to an AdEventListener. setup stores
 * the context, style and size, reports the before-impression URLs, then picks a display path from
 * creativeType. showGif and showImage download the creative bytes asynchronously and decode them
 * into a view with a click handler. They pass that view to layoutView, which wraps it in a
 * RelativeLayout sized by style and calls onAdViewShown. Impression URLs are reported only after a
 * successful decode, and setup must run first because every other path reads the fields it sets.
 */
package ad.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import ad.callback2.AdEventListener;
import ad.common.UserSession;
import app.image.SdkVersionInfo;
import ad.model.AdInfo;
import app.sdk.image.ImageCallback;
import app.util.DeviceInfo;

public class AdViewBuilder {


  /**
   * The first entry of the list given to setup. Click handlers write position values into this
   * same object, so tracking and routing later read them from it.
   */
  private AdInfo adInfo;

  /**
   * Display size and style code from setup; layoutView reads all three to size the wrapper.
   */
  private int width, height, style;

  private String sourceTag;

  /**
   * Held weakly, and each view creation calls get() again instead of caching the Context.
   */
  private WeakReference<Context> contextRef;

  // Wraps the ad view in a layout sized according to the display style
  private void layoutView(View view, AdEventListener listener) {
    RelativeLayout layout = new RelativeLayout(contextRef.get());
    RelativeLayout.LayoutParams layoutParams = null;
    if (style == 1) {
      // Scale to the screen width, keeping the aspect ratio
      int maxWidth = DeviceInfo.getScreenWidth();
      // Style 1 scales the height by the ratio of screen width to ad width. For example, a 600x200
      // ad on a 1080-pixel screen gets 200*1080/600 = 360. Width must be nonzero, and multiplying
      // first keeps integer division from losing precision.
      int targetHeight = (height * maxWidth) / width;
      layoutParams = new RelativeLayout.LayoutParams(maxWidth, targetHeight);
      layout.removeAllViews();
      // Only this branch detaches the view from an existing parent. The other branches call
      // addView directly, which Android rejects for a view that already has a parent.
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      layout.addView(view, layoutParams);
    } else if (style == 2 || style == 3) {
      layoutParams = new RelativeLayout.LayoutParams(width, height);
      layout.addView(view, layoutParams);
    } else if (style == 5) {
      layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      layout.addView(view, layoutParams);
    } else if (style == 8) {
      layoutParams = new RelativeLayout.LayoutParams(width, height);
      layout.addView(view, layoutParams);
    } else if (style == 99 || style == 7) {
      layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      layout.addView(view, layoutParams);
    } else {
      // For styles not listed above, a view that is null or already parented is not added, and the
      // listener receives an empty layout instead.
      if (view != null && view.getParent() == null) {
        layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(view, layoutParams);
      } else {
        listener.onAdViewShown(layout);
        return;
      }
    }
    listener.onAdViewShown(layout);
  }

  public void handleClick(AdEventListener listener) {
    // When UserSession reports throttling, the click is dropped entirely: no listener callback, no
    // report and no navigation.
    if (!UserSession.isNotThrottled()) {
      return;
    }
    // The listener gets the click URL only when both it and adInfo exist; the reporting and
    // routing below run either way.
    if (listener != null && adInfo != null) {
      listener.onAdClick(adInfo.clickUrl);
    }
    TrackingReporter.getInstance().reportClickUrls(adInfo);
    JumpRouter.getInstance().route(contextRef.get(), adInfo, sourceTag);
  }

  private void showImage(AdEventListener listener) {
    ImageView imageView = new ImageView(contextRef.get());
    imageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Stores the view's X and Y position in widthPx and heightPx and its on-screen corner in
        // clickX and clickY. The click reports built from adInfo then carry these values.
        getAdInfo(AdViewBuilder.this).widthPx = view.getX();
        getAdInfo(AdViewBuilder.this).heightPx = view.getY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        getAdInfo(AdViewBuilder.this).clickX = location[0];
        getAdInfo(AdViewBuilder.this).clickY = location[1];
        handleClick(listener);
      }
    });
      // Failure is ignored, so a failed download never lays out a view and never fires
      // onAdViewShown or the impression report.
      SdkVersionInfo.getInstance().loadBytes(adInfo.imgUrl, new ImageCallback() {
        @Override
        public void onFailure(Exception exception) {

        }

        @Override
        public void onSuccess(byte[] data) {
          InputStream inputStream = new ByteArrayInputStream(data);
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          imageView.setImageBitmap(bitmap);
          // FIT_XY stretches the bitmap to the bounds that layoutView sets, ignoring the bitmap's
          // own aspect ratio.
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          layoutView(imageView, listener);
          TrackingReporter.getInstance().reportImpressUrls(getAdInfo(AdViewBuilder.this));
        }
      });

  }

  private void showGif( final AdEventListener listener) {
    // Only style 8 takes the animated path. Every other style, and any exception while setting it
    // up, falls back to a static image.
    if (8 == style) {
      try {
        Class<?> clazz = Class.forName("pl.droidsonroids.gif.GifImageView");
        if (clazz == null) {
          showImage(listener);
          return;
        }
        final GifImageView view = new GifImageView(contextRef.get());
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view1) {
            getAdInfo(AdViewBuilder.this).widthPx = view1.getX();
            getAdInfo(AdViewBuilder.this).heightPx = view1.getY();
            int[] location = new int[2];
            view1.getLocationOnScreen(location);
            getAdInfo(AdViewBuilder.this).clickX = location[0];
            getAdInfo(AdViewBuilder.this).clickY = location[1];
            handleClick(listener);
          }
        });
          SdkVersionInfo.getInstance().loadBytes(adInfo.imgUrl, new ImageCallback() {
            @Override
            public void onFailure(Exception exception) {

            }

            @Override
            public void onSuccess(byte[] data) {
              try {
                GifDrawable d = new GifDrawable(data);
                view.setImageDrawable(d);
                layoutView(view, listener);
                TrackingReporter.getInstance().reportImpressUrls(getAdInfo(AdViewBuilder.this));
              } catch (Exception e) {
                // Bytes that GifDrawable cannot decode fall back to showImage, which downloads the
                // same URL again and decodes it as a bitmap.
                fallbackImage(AdViewBuilder.this, listener);
                return;
              }
            }
          });

      } catch (Exception e) {
        showImage(listener);
      }
    } else {
      showImage(listener);
    }
  }

  /**
   * Gives code outside this class a way to run layoutView on its own view.
   */
  public static void attachLayout(AdViewBuilder adViewBuilder, View view ,AdEventListener listener) {
    adViewBuilder.layoutView(view, listener);
  }

  /**
   * Returns the shared AdInfo; the click and load callbacks in this class read and write it
   * through here.
   */
  public static AdInfo getAdInfo(AdViewBuilder adViewBuilder) {
    return adViewBuilder.adInfo;
  }

  public static void fallbackImage(AdViewBuilder adViewBuilder, AdEventListener listener) {
    adViewBuilder.showImage(listener);
  }

  public void loadImage(final ImageView imageView, String imageUrl) {
    // A plain image loader with no layout, click handling or tracking. It returns quietly for a
    // null view or an empty URL, and load failures are ignored.
    if (imageView == null || TextUtils.isEmpty(imageUrl)) {
      return;
    }
    SdkVersionInfo.getInstance().loadBytes(imageUrl, new ImageCallback() {
      @Override
      public void onFailure(Exception exception) {

      }

      @Override
      public void onSuccess(byte[] data) {
        InputStream inputStream = new ByteArrayInputStream(data);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        imageView.setImageBitmap(bitmap);
      }
    });
  }

  public void setTag(String tag) {
    this.sourceTag = tag;
  }

  public void setup(WeakReference<Context> contextRef, String sourceTag,
                    List<AdInfo> list, int style, int width, int height, AdEventListener listener) {
    // Without a live context nothing is stored, so no view and no callback follow.
    if (contextRef == null || contextRef.get() == null) {
      return;
    }
    this.contextRef = contextRef;
    this.sourceTag = sourceTag;
    // Only the first ad is shown, and an empty list throws IndexOutOfBoundsException here.
    this.adInfo = list.get(0);
    this.style = style;
    this.width = width;
    this.height = height;

    // This report fires before the creative loads, so it happens even when no view is ever shown.
    TrackingReporter.getInstance().reportBeforeImpressUrls(this.adInfo);
    // Type 1 shows the creative and returns without onAdListLoaded, while type 5 shows it and then
    // reports the list. Type 2 displays nothing: it returns when adType is 1 and otherwise reports
    // the list. Any other type returns with no callback.
    switch (adInfo.creativeType) {
      case "1":
        showGif(listener);
        return;
      case "2":
        if (adInfo.adType.equals("1")) {
          return;
        }
        break;
      case "5":
        showGif(listener);
        break;
      default:
        return;

    }
    listener.onAdListLoaded(list);
  }
}
