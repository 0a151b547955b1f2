/*
 * Stand-in for the push SDK (its real library cannot run in the host and would talk to outside
 * servers): not the real SDK. It registers with a local device token, keeps the enabled state and
 * hands notification clicks to the app's click handler.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
