/*
 * Holds the settings for one ad request and hands them to the shared AdRequester. Callers fill a
 * Builder, call build, then call request with an ad type. The task keeps no result of its own, so
 * it can be requested again with the same values.
 */
package app.ad.request2;

import android.content.Context;

import ad.callback2.AdEventListener;

import java.lang.ref.WeakReference;

public class AdRequestTask {

    private String slotId;

    private String sourceId;

    private int width;

    private int height;

    private int adCount;

    private WeakReference<Context> contextRef;

    private AdEventListener listener;

    public AdRequestTask(WeakReference<Context> contextRef, String slotId, String sourceId, int width, int height,
                         int adCount, AdEventListener listener) {
        this.contextRef = contextRef;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
        this.listener = listener;
    }

    /**
     * The type is forwarded unchanged as the requester's ad type, and slotId fills both the
     * placement argument and the slot argument.
     */
    public void request(int type) {
        AdRequester.getInstance().requestAds(contextRef, slotId, type, slotId, sourceId, width, height, adCount, listener);
    }

    public static class Builder {

        private String slotId;

        private String sourceId;

        private int width;

        private int height;

        private int adCount;

        private WeakReference<Context> contextRef;

        private AdEventListener listener;

        /**
         * The context is held only weakly, so a pending request does not by itself keep an
         * Activity alive; the requester later reads it through get().
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * An unset or non-positive count becomes 1, e.g. setAdCount(0), or never calling it,
         * yields adCount 1; sizes stay 0 and ids and listener stay null when unset.
         */
        public AdRequestTask build() {
            if (adCount < 1) adCount = 1;
            return new AdRequestTask(contextRef, slotId, sourceId, width, height, adCount, listener);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setListener(AdEventListener listener) {
            this.listener = listener;
            return this;
        }
    }

}
