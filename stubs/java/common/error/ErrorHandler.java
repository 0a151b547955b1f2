// Stand-in for the SDK's internal error reporter, not the real SDK: logs the error.
package common.error;

import android.util.Log;

public class ErrorHandler {
    public static void handle(Throwable throwable) {
        Log.e("ErrorHandler", "internal error", throwable);
    }
}
