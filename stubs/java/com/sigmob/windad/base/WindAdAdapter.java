// Stand-in for the Sigmob SDK's network adapter base, not the real SDK: the contract the SDK
// drives an adapter by.
package com.sigmob.windad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdRequest;

public abstract class WindAdAdapter {
    public abstract void destroy();

    public abstract int getAdapterVersion();

    public abstract void initWithAdConnector(WindAdConnector connector);

    public abstract void initializeSdk(Context context, ADStrategy strategy);

    public abstract boolean isInit();

    public abstract boolean isReady(ADStrategy strategy);

    public abstract void loadAd(Activity activity, ViewGroup container, WindAdRequest request, ADStrategy strategy);

    public abstract void presentVideoAd(Activity activity, ViewGroup container, ADStrategy strategy);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
