package app.core;

import crash.CrashlyticsController;

/** Crash handling waits on the Crashlytics worker, so it must not run on that worker. */
public final class ThreadChecks {
    private ThreadChecks() {
    }

    public static void check() {
        if (CrashlyticsController.WORKER_THREAD.equals(Thread.currentThread().getName())) {
            throw new IllegalStateException("Must not be called on the Crashlytics worker thread");
        }
    }
}
