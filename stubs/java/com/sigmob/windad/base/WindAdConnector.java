// Stand-in for the Sigmob SDK's adapter callback, not the real SDK: how a network adapter tells
// the SDK about its ad.
package com.sigmob.windad.base;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public interface WindAdConnector {
    void adapterDidInitSuccess(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error);

    void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error);

    void adapterDidAdClick(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy strategy, boolean complete);
}
