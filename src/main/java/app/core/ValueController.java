package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/** The barcode scanner's auto-zoom: the zoom ratio, its state, the pending auto-reset and whether a zoom request is in flight. */
public class ValueController {
    /** How long the scanner waits without a barcode before zooming back to 1. */
    public static final class Options {
        public final long resetDelayMillis;

        public Options(long resetDelayMillis) {
            this.resetDelayMillis = resetDelayMillis;
        }
    }

    public final Object lock = new Object();
    public final Options options;
    public final AtomicBoolean busy = new AtomicBoolean();
    /** 2 while zoomed in and waiting for the auto-reset. */
    public int state;
    public Future<?> resetFuture;
    public float value = 1.0f;
    public long lastDetectionMillis = SystemClock.elapsedRealtime();

    public ValueController(Options options) {
        this.options = options;
    }

    /** Milliseconds since a barcode was last seen. */
    public long idleMillis() {
        return SystemClock.elapsedRealtime() - lastDetectionMillis;
    }

    public static void log(String message) {
        Log.d("AutoZoom", message);
    }

    /** Logs a zoom that took effect, with the event that asked for it. */
    public void apply(Object primary, Object secondary, float zoom, Object tertiary) {
        log("Zoom = " + zoom + " for " + primary + (secondary == null ? "" : " " + secondary) + (tertiary == null ? "" : " " + tertiary));
    }
}
