// Stands in for datatransport's CreationContext: the context and clocks a transport backend is made with.
package transport;

import android.content.Context;

import clock.ClockSource;
import timing.TimeSource;

public final class CreationContext {
    public final Context context;
    public final ClockSource wallClock;
    public final TimeSource monotonicClock;
    public final int kind;

    public CreationContext(Context context, ClockSource wallClock, TimeSource monotonicClock, int kind) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.kind = kind;
    }
}
