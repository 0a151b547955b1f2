/*
 * Carries a numeric code and a message describing a failed ad load, handed to listeners on both
 * the request path and the video playback path.
 */
package app.ad.error;

public class AdError {

    private int code;
    private String message;

    public AdError() {
    }

    public AdError(String message) {
        this.message = message;
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Renders as the code in parentheses followed by the message, e.g. code 0 with "ret=-1"
        // gives "(0) ret=-1"; errors built from a message alone show code 0.
        return String.format("(%d) %s", code, message);
    }
}
