/*
 * Shows a sliding carousel of native ads inside a caller's container, set up through the nested
 * Builder. show inflates a banner layout and a fallback item view and sizes both to the screen
 * width and the configured aspect ratio. It then puts the banner into the container and starts a
 * NativeAd load. When ads arrive, the banner is configured with a BannerViewHolder and starts
 * auto-playing. An empty result or onAdError swaps the container content to the fallback view.
 * onAdFailed only forwards to the error listener, and destroy releases the ad request created by
 * the last show.
 */
package ad.banner.slide;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ms.banner.Banner;
import cn.jaldavik.system.R;

import ad.callback.NativeAdLoadListener;
import ad.common.UserSession;
import ad.loader.NativeAd;
import ad.model.NativeAdData;
import app.ad.error.AdError;

import java.util.List;

public class BannerAdView {

    private Context context;
    private ViewGroup container;
    private String codeId;
    private int adCount;
    private int ratioHeight;
    private int ratioWidth;
    private String appId;
    private boolean hideText;
    private NativeAd adRequest;
    private Banner banner;
    private AdErrorListener errorListener;

    public BannerAdView(Context context, ViewGroup container, String codeId, int adCount, int ratioHeight, int ratioWidth, String appId, boolean hideText, AdErrorListener errorListener) {
        this.context = context;
        this.container = container;
        this.codeId = codeId;
        this.adCount = adCount;
        this.ratioHeight = ratioHeight;
        this.ratioWidth = ratioWidth;
        this.appId = appId;
        this.hideText = hideText;
        this.errorListener = errorListener;
    }

    /**
     * If no WindowManager is returned, the metrics keep their default width of 0, so show then
     * computes a height of 0 as well.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Does nothing before show has run, because adRequest is only assigned inside show.
     */
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    public void show(ImageLoader imageLoader) {
        // The banner layout holds the carousel; the second view is the fallback that replaces it
        // when no ads can be shown.
        View bannerContainer = View.inflate(context, R.layout.yd_sdk_ad_view_slide_banner, null);
        final View view = View.inflate(context, R.layout.yd_sdk_ad_item_slide_default, null);
        banner = bannerContainer.findViewById(R.id.banner);
        // banner is a child of the inflated root, so it carries layout params from its parent in
        // the layout. Changing them in place takes effect when the root is added to the container.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        int screenWidth = getScreenWidth();
        final int height;
        // Integer math, multiplied before dividing to keep precision. A 1080 px screen with
        // ratioWidth 16 and ratioHeight 9 gives 607. ratioWidth must be nonzero or this throws
        // ArithmeticException.
        height = screenWidth * ratioHeight / ratioWidth;
        params.height = height;
        params.width = screenWidth;
        view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));

        // Clears whatever the container held before, including a fallback view from an earlier
        // show.
        container.removeAllViews();
        container.addView(bannerContainer);
        adRequest = new NativeAd.Builder(context)
                .setAdUnitId(codeId)
                .setMuted(true)
                .setCount(adCount)
                .setAppId(appId)
                .setListener(new NativeAdLoadListener() {
                    @Override
                    public void onAdFailed(int code, String message) {
                        if (errorListener != null) {
                            errorListener.onError(code, message);
                        }
                    }

                    @Override
                    public void onAdClick(int index, String url) {
                        // The click is already reported and routed by the ad itself.
                    }

                    @Override
                    public void onAdsLoaded(final List<NativeAdData> list) {
                        // Both a null list and an empty list lead to the fallback view.
                        if (list == null || list.size() <= 0) {
                            container.removeAllViews();
                            container.addView(view);
                        } else {
                            // Uses the container's current width, which is 0 if the container has
                            // not been laid out yet.
                            banner.getLayoutParams().width = container.getWidth();
                            // The computed height is passed as the holder's image height.
                            banner.isAutoPlay(true)//是否自动轮播
                                    .setViewPagerIsScroll(true)
                                    .setDelayTime(3500)//轮播间隔
                                    .setBannerStyle(1)
                                    .setIndicatorGravity(6)
                                    .setPager(new BannerViewHolder(banner, height, hideText, appId, imageLoader, errorListener))//滚动的布局
                                    .setPagerData(list)//数据
                                    .start();//开始
                            // onPageScrolled fires repeatedly while a page moves, so resume can
                            // run many times for the same ad. The bounds check skips any position
                            // outside the loaded list.
                            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {
                                    if (i >= 0 && i < list.size()) {
                                        list.get(i).resume();
                                    }
                                }

                                @Override
                                public void onPageSelected(int i) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdError(AdError cause) {
                        container.removeAllViews();
                        container.addView(view);
                    }
                })
                .build();
        adRequest.load();
    }

    /**
     * Unset fields keep Java defaults: null strings and listener, 0 counts and ratios, and false
     * for hideText. A ratioWidth left at 0 makes show throw.
     */
    public static class Builder {
        private Context context;
        private ViewGroup container;
        private String codeId;
        private int adCount;
        private int ratioHeight;
        private int ratioWidth;
        private String appId;
        private boolean hideText;//隐藏文字
        private AdErrorListener errorListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null or empty appId is ignored, keeping any earlier value. A non-empty one is also
         * written to the static UserSession.channel, which every banner reads.
         */
        public Builder setAppId(String appId) {
            if (!TextUtils.isEmpty(appId)) {
                this.appId = appId;
                UserSession.channel = appId;
            }
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setRatioHeight(int ratioHeight) {
            this.ratioHeight = ratioHeight;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setHideText(boolean hideText) {
            this.hideText = hideText;
            return this;
        }

        public Builder setRatioWidth(int ratioWidth) {
            this.ratioWidth = ratioWidth;
            return this;
        }

        public Builder setErrorListener(AdErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * The key is not stored in the builder; it goes to UserSession immediately, even if build
         * is never called.
         */
        public Builder setSdkKey(String sdkKey) {
            UserSession.setUserId(sdkKey);
            return this;
        }

        /**
         * No field is validated here; missing values surface only when show runs.
         */
        public BannerAdView build() {
            return new BannerAdView(context, container, codeId, adCount, ratioHeight, ratioWidth, appId, hideText, errorListener);
        }
    }
}
