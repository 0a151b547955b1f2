/*
 * Holds the settings for one ad request. It stores a context, given at construction, plus a
 * placement id, app id, tag, ad type, fragment manager and fragment ad content, set through
 * setters. Each setter returns the same instance, so calls can be chained. Fields that are never
 * set keep their defaults: null for references and 0 for adType.
 */
package app.ad.request;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import ad.callback.FragmentAdAdapter;

import java.lang.ref.WeakReference;

/**
 * 广告请求信息
 */
public class AdRequest {
    private String placementId;
    private String appId;
    private String tag;
    /**
     * Stays 0 until setAdType is called.
     */
    private int adType;
    private FragmentManager fragmentManager;
    private FragmentAdAdapter adContent;
    /**
     * Reaching the context through a weak reference means the request does not keep it alive, so
     * callers must check get() for null.
     */
    private WeakReference<Context> contextRef;

    /**
     * 广告请求初始化
     */
    public AdRequest(@NonNull WeakReference<Context> context) {
        // The reference object passed in is the one stored, and getContext returns that same
        // object.
        contextRef = context;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAppId() {
        return appId;
    }

    public int getAdType() {
        return adType;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public FragmentAdAdapter getAdContent() {
        return adContent;
    }

    public WeakReference<Context> getContext() {
        return contextRef;
    }

    public String getTag() {
        return tag;
    }

    public AdRequest setPlacementId(@NonNull String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdRequest setAppId(@NonNull String appId) {
        this.appId = appId;
        return this;
    }

    public AdRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdRequest setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public AdRequest setAdContent(@NonNull FragmentAdAdapter fragmentAdAdapter){
        this.adContent = fragmentAdAdapter;
        return this;
    }
}
