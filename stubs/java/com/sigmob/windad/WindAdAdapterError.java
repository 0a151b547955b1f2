// Stand-in for the Sigmob SDK's adapter error, not the real SDK: what a network adapter reports.
package com.sigmob.windad;

public class WindAdAdapterError extends WindAdError {
    public WindAdAdapterError(int errorCode, String message) {
        super(errorCode, message);
    }
}
