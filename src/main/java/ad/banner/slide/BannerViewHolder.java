/*
 * Builds and fills one carousel page per ad for the banner. createView inflates the page layout
 * and stores its child views in fields, and bindView writes the ad into those fields. Because each
 * createView overwrites the fields, bindView fills the views from the latest createView, so the
 * two calls must come in pairs for the same page. Binding also registers the ad with the banner
 * for display and click tracking.
 */
package ad.banner.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.banner.Banner;
import cn.jaldavik.system.R;

import ad.model.NativeAdData;
import banner.pager.holder.PageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder implements PageViewHolder<View, NativeAdData> {
    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private RelativeLayout imageLayout;
    private LinearLayout textLayout;
    private LinearLayout containerLayout;

    private Banner banner;
    private int imageHeight;
    private boolean hideText;
    private String appId;
    private ImageLoader imageLoader;
    private AdErrorListener errorListener;

    public BannerViewHolder(Banner banner, int imageHeight, boolean hideText, String appId, ImageLoader imageLoader, AdErrorListener errorListener) {
        this.banner = banner;
        this.imageHeight = imageHeight;
        this.hideText = hideText;
        this.appId = appId;
        this.errorListener = errorListener;
        this.imageLoader = imageLoader;
    }

    @Override
    public View createView(Context context, NativeAdData data) {
        View view = LayoutInflater.from(context).inflate(R.layout.yd_sdk_ad_item_slide_banner, null);
        imageView = view.findViewById(R.id.image2);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        imageLayout = view.findViewById(R.id.rl_image);
        textLayout = view.findViewById(R.id.ll_text);
        containerLayout = view.findViewById(R.id.ll_container);
        return view;
    }

    @Override
    public void bindView(Context context, final NativeAdData ad, final int position) {
        // Title and description are set even when the text area ends up hidden.
        titleView.setText(ad.title);
        descView.setText(ad.desc);
        if (hideText) {
            textLayout.setVisibility(View.GONE);
        } else {
            // The text area is hidden when either the title or the description is empty, not only
            // when both are.
            if (TextUtils.isEmpty(ad.title) || TextUtils.isEmpty(ad.desc)) {
                textLayout.setVisibility(View.GONE);
            } else {
                textLayout.setVisibility(View.VISIBLE);
                // With imageHeight 540 the image area becomes 540 high and 960 wide.
                ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                // image area kept at 1280:720
                params.width = (params.height = imageHeight) * 1280 / 720;
            }
        }
        // imageLoader comes unchanged from BannerAdView.show, so a null loader throws here on the
        // first bind.
        imageLoader.loadImage(imageView, ad.imgUrl);
        // The whole banner is registered as the ad's container, not just this page's view.
        ad.registerContainer(banner);
        List<View> clickViews = new ArrayList<>();
        // Only the outer container of the page is registered as clickable.
        clickViews.add(containerLayout);
        ad.registerClickViews(clickViews);
        ad.release();

        // A click listener is attached only when the package name contains the given marker. It
        // reports the page position as the code and the package name as the message.
        if (!TextUtils.isEmpty(ad.packageName) && ad.packageName.contains("lanigirOaideMsi")) {
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (errorListener != null) {
                        errorListener.onError(position, ad.packageName);
                    }
                }
            });
        }
    }
}
