// Stand-in for the ad SDK's HTTP callback, not the real SDK.
package common.callback;

import java.io.IOException;

import common.net.NetRequest;

public interface NetCallback {
    void onResponse(NetRequest request, NetResponse response);

    void onFailure(NetRequest request, IOException e);
}
