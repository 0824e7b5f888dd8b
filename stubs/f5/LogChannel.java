// Stands in for one of Play services' measurement log channels (error, warn, info, debug, verbose).
package f5;

import android.util.Log;

public final class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void log(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void log(Object first, Object second, String message) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }

    public void log(String message, Object first, Object second, Object third) {
        Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
}
