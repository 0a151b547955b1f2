// Stand-in for the Sigmob SDK's error, not the real SDK: a code and a message.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError ERROR_SIGMOB_NOT_INIT = new WindAdError(600100, "sdk not started");
    public static final WindAdError ERROR_SIGMOB_NOT_READY = new WindAdError(600101, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
