// Stand-in for the Sigmob SDK's ad core, not the real SDK: a placement whose strategy names a
// network adapter is loaded through that adapter (created by its class name); any other placement
// is served by the SDK itself with a placeholder. Every outcome ends in one of the abstract events.
package com.sigmob.windad.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAdSdk;

public abstract class MediatedAd implements WindAdConnector {
    protected final Activity activity;
    protected final String placementId;
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected ADStrategy strategy;
    protected WindAdAdapter adapter;

    protected MediatedAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    protected void load(WindAdRequest request, ViewGroup container) {
        if (!WindAdSdk.getInstance().isStarted()) {
            main.post(() -> onLoadError(WindAdError.ERROR_SIGMOB_NOT_INIT));
            return;
        }
        strategy = WindAdSdk.getInstance().getStrategy(placementId);
        if (strategy == null) {
            main.post(this::onOwnLoaded);
            return;
        }
        try {
            adapter = (WindAdAdapter) Class.forName(strategy.getAdapterClass()).newInstance();
            adapter.initWithAdConnector(this);
            adapter.initializeSdk(activity, strategy);
            adapter.loadAd(activity, container, request, strategy);
        } catch (ReflectiveOperationException | ClassCastException e) {
            adapter = null;
            main.post(() -> onLoadError(new WindAdError(600102, "adapter error " + e)));
        }
    }

    protected abstract void onOwnLoaded();

    protected abstract void onLoaded();

    protected abstract void onLoadError(WindAdError error);

    protected abstract void onStart();

    protected abstract void onPlayError(WindAdError error);

    protected abstract void onClick();

    protected abstract void onClose(boolean complete);

    @Override
    public void adapterDidInitSuccess(WindAdAdapter adapter, ADStrategy strategy) { }

    @Override
    public void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy) {
        onLoaded();
    }

    @Override
    public void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
        onLoadError(error);
    }

    @Override
    public void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy strategy) {
        onStart();
    }

    @Override
    public void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
        onPlayError(error);
    }

    @Override
    public void adapterDidAdClick(WindAdAdapter adapter, ADStrategy strategy) {
        onClick();
    }

    @Override
    public void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy strategy) { }

    @Override
    public void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy strategy, boolean complete) {
        onClose(complete);
    }
}
