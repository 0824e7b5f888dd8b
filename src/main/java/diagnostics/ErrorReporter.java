package diagnostics;

import android.util.Log;

/** Reports an error that its caller recovers from: it is logged and the caller goes on. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
