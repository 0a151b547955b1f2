/*
 * Builds Android views for a list of ads in one of three layouts and handles their clicks.
 * buildViews picks a builder by the position code. Each builder inflates one layout per non-null
 * ad, sizes its image, starts image loads and attaches click handlers. It also reports that ad's
 * impressions as soon as the view is built, before anything is shown. Every click handler goes
 * through handleClick, which checks UserSession throttling, reports the click, routes through
 * JumpRouter with the current tag and then calls the OnAdClickListener given at construction. The
 * tag is the only state that changes after construction and is read at click time, so calling
 * setTag after building still affects later clicks.
 */
package app.ads.banner.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavik.system.R;

import ad.common.ImageLoader;
import ad.common.UserSession;
import ad.launch.JumpRouter;
import ad.launch.TrackingReporter;
import ad.model.AdInfo;
import app.ui.AspectRatioUtils;
import app.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateViewFactory {


    /**
     * Used for inflation, sizing and routing; a null context makes every builder return null.
     */
    private Context context;
    private OnAdClickListener clickListener;
    /**
     * Starts empty and is passed to JumpRouter.route on every click.
     */
    private String tag = "";

    /**
     * Builders require clickListener to be non-null, so passing null here makes buildViews return
     * null for any input.
     */
    public TemplateViewFactory(Context context, OnAdClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    /**
     * position is the index of the ad in the list given to buildViews, and clickUrl comes from
     * that AdInfo.
     */
    public interface OnAdClickListener {
        void onAdClick(int position, String clickUrl);
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TemplateViewFactory setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }


    /**
     * Returns null, not an empty list, when the chosen builder's guard fails. Otherwise it returns
     * one view per non-null AdInfo in input order, which is empty if every entry was null. adWidth
     * is read as dp and is ignored by the left-image layout.
     */
    public List<View> buildViews(int adWidth, int position, List<AdInfo> adInfos) {

        List<View> viewList = null;

        // Code 0 and any code other than 1 or 2 both fall to the left-image layout, so position 5
        // gives the same result as position 0.
        switch (position) {
            //左图右文
            case 0:
                viewList = buildLeftImageTemplates(adInfos);
                break;
            //上文下图按钮
            case 1:
                viewList = buildButtonTemplates(adWidth, adInfos);
                break;
            //图片
            case 2:
                viewList = buildImageTemplates(adWidth, adInfos);
                break;
            default:
                viewList = buildLeftImageTemplates(adInfos);
                break;
        }

        return viewList;
    }

    private List<View> buildImageTemplates(final int width, final List<AdInfo> adInfos) {
        // Any one of these four conditions makes the whole call return null.
        if (context == null || adInfos == null || adInfos.isEmpty() || this.clickListener == null) {
            return null;
        }
        List<View> viewList = new ArrayList<>();
        // Null entries are skipped without a placeholder, so the list [a, null, b] yields two
        // views.
        for (final AdInfo adInfo : adInfos) {
            if (adInfo == null) {
                continue;
            }
            View view= LayoutInflater.from(context).inflate(R.layout.s2s_template_view_img,null);
            if (view == null) {
                continue;
            }
            ImageView imgImageview =view.findViewById(R.id.s2s_template_view_img_imageview);
            //通过屏幕宽高，算出图片高度
            int imgWidth = width > 0 ? DisplayUtils.dp2px(context,width) : DisplayUtils.getScreenWidth(context);
            // imgWidth is the width converted from dp to px, or the screen width when width is 0
            // or negative. It is reduced by a 0 dp margin and handed to setAspectRatio with ratio
            // 1.78.
            AspectRatioUtils.setAspectRatio(imgImageview,imgWidth - DisplayUtils.dp2px(context,0.0F),1.78f);

            ImageLoader.getInstance().loadInto(adInfo.imgUrl,imgImageview);
            //点击item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the first equal element, so if the same AdInfo appears twice,
                    // both views report the lower index.
                    handleClick(adInfos.indexOf(adInfo), adInfo);
                }
            });
            // The impression is reported right after the view joins the list, whether or not it is
            // ever attached to a window.
            viewList.add(view);
            // 上报展现地址
            TrackingReporter.getInstance().reportImpressUrls(adInfo);
        }
        return viewList;
    }

    private List<View> buildButtonTemplates(final int width, final List<AdInfo> adInfos) {
        if (context == null || adInfos == null || adInfos.isEmpty() || this.clickListener == null) {
            return null;
        }
        List<View> viewList = new ArrayList<>();
        for (final AdInfo adInfo : adInfos) {
            if (adInfo == null) {
                continue;
            }
            View view= LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_word_bottom_img_with_btn,null);
            if (view == null) {
                continue;
            }
            ImageView imgImageview =view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview);
            TextView tvDescription = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview);
            ImageView ivLogo = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_logo_imageview);
            TextView tvGo = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_go_textview);

            //通过屏幕宽高，算出图片高度
            int imgWidth = width > 0 ? DisplayUtils.dp2px(context,width) : DisplayUtils.getScreenWidth(context);
            // Same width rule as the image layout, but 30 dp is subtracted before the 1.78 ratio
            // is applied.
            AspectRatioUtils.setAspectRatio(imgImageview,imgWidth - DisplayUtils.dp2px(context,30.0F),1.78f);

            ImageLoader.getInstance().loadInto(adInfo.imgUrl,imgImageview);
            ImageLoader.getInstance().loadInto(adInfo.logoIcon,ivLogo);
            //点击item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(adInfos.indexOf(adInfo), adInfo);
                }
            });
            // The root view and the Go button each call handleClick, so a tap on either one is
            // handled the same way.
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(adInfos.indexOf(adInfo), adInfo);
                }
            });
            tvDescription.setText(adInfo.description);
            tvTitle.setText(adInfo.title);
            // acType "1" labels the button 开始下载; any other value, including null, shows 查看详情.
            // Calling equals on the literal avoids a null check.
            tvGo.setText("1".equals(adInfo.acType) ? "开始下载" : "查看详情");
            viewList.add(view);
            // 上报展现地址
            TrackingReporter.getInstance().reportImpressUrls(adInfo);
        }


        return viewList;
    }

    private List<View> buildLeftImageTemplates(final List<AdInfo> adInfos) {
        if (context == null || adInfos == null || adInfos.isEmpty() || this.clickListener == null) {
            return null;
        }

        List<View> adViews = new ArrayList<>();
        for (final AdInfo adInfo : adInfos) {
            if (adInfo == null) {
                continue;
            }
            View view= LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_img_right_word,null);
            if (view == null) {
                continue;
            }
            ImageView imgImageview =view.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView tvDescription = view.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            ImageView ivLogo = view.findViewById(R.id.s2s_template_view_left_img_right_word_logo_imageview);
            //通过屏幕宽高，算出图片高度
            int imgWidth = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 30.0F))/2.5f);
            // adWidth plays no part here. If the screen is 1080 px and dp2px gives 90 px for 30
            // dp, then (1080 - 90) / 2.5 = 396 px, and that width goes to setAspectRatio with
            // ratio 1.52.
            AspectRatioUtils.setAspectRatio(imgImageview,imgWidth,1.52f);

            ImageLoader.getInstance().loadInto(adInfo.imgUrl,imgImageview);
            // TextUtils.isEmpty treats null and "" alike. INVISIBLE keeps the logo's space in the
            // layout, so the text does not shift.
            if (TextUtils.isEmpty(adInfo.logoIcon)) {
                ivLogo.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.getInstance().loadInto(adInfo.logoIcon, ivLogo);
            }
            //点击item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(adInfos.indexOf(adInfo), adInfo);
                }
            });
            tvDescription.setText(adInfo.description);
            tvTitle.setText(adInfo.title);
            adViews.add(view);
            // 上报展现地址
            TrackingReporter.getInstance().reportImpressUrls(adInfo);
        }
        return adViews;
    }


    /**
     * Reports and routes the clicked ad. When UserSession.isNotThrottled() is false, the method
     * returns before clickListener is called.
     */
    public void handleClick(int position, AdInfo adInfo) {
        // The throttle check comes first, so a throttled click reports nothing, routes nowhere and
        // does not reach clickListener.
        if(!UserSession.isNotThrottled()){
            return;
        }
        // 上报点击地址
        TrackingReporter.getInstance().reportClickUrls(adInfo);
        // 处理广告点击事件
        JumpRouter.getInstance().route(context, adInfo,getTag());
        // The callback runs only after the click is reported and JumpRouter.route returns.
        // handleClick is public, so it checks clickListener again even though the builders already
        // required it.
        if(clickListener != null){
            clickListener.onAdClick(position,adInfo.clickUrl);
        }

    }
}
