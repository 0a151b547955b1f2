/*
 * Stand-in for the push SDK (its real library cannot run in the host and would talk to outside
 * servers): not the real SDK. It registers with a local device token, keeps the enabled state and
 * hands notification clicks to the app's click handler.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;
    public final String custom;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.custom = raw.optString("custom", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
