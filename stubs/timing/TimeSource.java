// Stands in for datatransport's uptime clock.
package timing;

import android.os.SystemClock;

public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
