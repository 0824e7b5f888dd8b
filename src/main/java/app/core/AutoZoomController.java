package app.core;

import android.os.SystemClock;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

/** The barcode scanner's auto-zoom: the zoom ratio, its state, the pending auto-reset and whether a zoom request is in flight. */
public class AutoZoomController {
    /** How long the scanner waits without a barcode before zooming back to 1. */
    public static final class Options {
        public final long resetDelayMillis;

        public Options(long resetDelayMillis) {
            this.resetDelayMillis = resetDelayMillis;
        }
    }

    /** Runs the auto-reset checks of every controller, once a second each while zoomed in. */
    private static final ScheduledExecutorService RESET_CHECKS = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AutoZoomReset");
        thread.setDaemon(true);
        return thread;
    });

    public final Object lock = new Object();
    public final Options options;
    public final AtomicBoolean busy = new AtomicBoolean();
    /** 2 while zoomed in and waiting for the auto-reset. */
    public int state;
    public Future<?> resetFuture;
    public float value = 1.0f;
    public long lastDetectionMillis = SystemClock.elapsedRealtime();
    /** The scanner plugin's zoom callback: sets the camera's zoom ratio and gives the ratio it took. */
    public Function<Float, ListenableFuture<Float>> zoomFunction;

    public AutoZoomController(Options options) {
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

    /** Recomputes the state after the zoom changed: zoomed in, the auto-reset check runs until the zoom is back at 1. */
    public void refresh(boolean detected) {
        if (detected) {
            lastDetectionMillis = SystemClock.elapsedRealtime();
        }
        state = value > 1.0f ? 2 : 1;
        if (state == 2 && (resetFuture == null || resetFuture.isCancelled())) {
            resetFuture = RESET_CHECKS.scheduleWithFixedDelay(new DispatchRunnable(this, 0), 1, 1, TimeUnit.SECONDS);
        } else if (state != 2 && resetFuture != null) {
            resetFuture.cancel(false);
        }
    }

    /** Asks the camera for the zoom ratio; its answer comes back through a TaskRunnable of kind 0. */
    public void requestZoom(float ratio, ZoomEvent event, Object extra) {
        busy.set(true);
        ListenableFuture<Float> future = zoomFunction.apply(ratio);
        future.addListener(new TaskRunnable(future, new ZoomRequest(this, event, extra, ratio), 0), MoreExecutors.directExecutor());
    }
}
