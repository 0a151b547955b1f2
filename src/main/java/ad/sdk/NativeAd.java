/*
 * Contract for a native ad's content: title, description, icon and image URLs, a bitmap icon,
 * source, image count, style and type. registerViewForInteraction links the ad to a container and
 * its content view and reports clicks and shows through InteractionListener. Download ads report
 * through DownloadListener. LoadListener delivers either an error code and message or a list of
 * loaded ads.
 */
package ad.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeAd {
    String getId();
    
    /**
     * 广告标题
     */
    String getTitle();
    
    /**
     * 广告描述
     */
    String getDescription();
    
    /**
     * 图标地址
     */
    String getIconUrl();
    
    /**
     * 广告大图地址
     */
    String getImageUrl();
    
    Bitmap getIcon();
    
    /**
     * 广告来源
     */
    String getSource();
    
    
    /**
     * 获取组图的数量
     */
    int getImageCount();
    
    /**
     * 广告样式类型
     */
    int getAdStyle();
    
    /**
     * 广告类型
     */
    int getType();
    
    void registerViewForInteraction(ViewGroup container, View adViewContent,
                                    InteractionListener interactionListener);
    
    /**
     * 用于设置下载类广告的下载监听
     */
    void setDownloadListener(DownloadListener listener);
    
    interface LoadListener {
        
        /**
         * 加载失败
         */
        void onError(int code, String message);
        
        /**
         * 加载成功
         */
        void onAdLoaded(List<NativeAd> ads);
    }
    
    interface InteractionListener {
        /**
         * 广告点点击回调
         */
        void onAdClicked(View view, NativeAd ad);
        
        /**
         * 广告显示回调
         */
        void onAdShown(NativeAd ad);
    }
}
