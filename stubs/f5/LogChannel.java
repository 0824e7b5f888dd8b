// Stands in for one of Play services' measurement log channels (error, warn, info, debug, verbose).
package f5;

import android.util.Log;

public final class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void a(String message) {
        Log.println(priority, "FA", message);
    }

    public void b(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void c(Object first, Object second, String message) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }

    public void d(String message, Object first, Object second, Object third) {
        Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
}
