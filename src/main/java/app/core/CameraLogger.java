package app.core;

import android.os.Build;
import android.util.Log;

/** The camera code's log: debug and more severe lines are written, lower levels only when the tag allows. */
public final class CameraLogger {
    private static final int MIN_LEVEL = Log.DEBUG;

    private CameraLogger() {
    }

    public static boolean isLoggable(int level, String tag) {
        return level >= MIN_LEVEL || Log.isLoggable(tag, level);
    }

    /** Tags longer than 23 characters are cut where the platform still rejects them (SDK 25 and below). */
    public static String normalizeTag(String tag) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void debug(String tag, String message) {
        String normalized = normalizeTag(tag);
        if (isLoggable(Log.DEBUG, normalized)) {
            Log.d(normalized, message);
        }
    }

    public static void warn(String tag, String message, Throwable error) {
        String normalized = normalizeTag(tag);
        if (isLoggable(Log.WARN, normalized)) {
            Log.w(normalized, message, error);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        String normalized = normalizeTag(tag);
        if (isLoggable(Log.ERROR, normalized)) {
            Log.e(normalized, message, error);
        }
    }
}
