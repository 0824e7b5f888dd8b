// Stands in for Crashlytics' fatal-event writer: records the crash as a file (the back end is not part of the app).
package crash;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

import channels.SettingsProvider;

/**
 * Writes the thread name and stack trace to crash_<timestamp>.txt in reports directory and returns
 * the file; settings is unused.
 */
public final class CrashTask implements Callable<File> {
    private final CrashlyticsController controller;
    private final long timestamp;
    private final Throwable throwable;
    private final Thread thread;
    private final SettingsProvider settings;

    public CrashTask(CrashlyticsController controller, long timestamp, Throwable throwable, Thread thread, SettingsProvider settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public File call() throws IOException {
        controller.reportsDirectory.mkdirs();
        File report = new File(controller.reportsDirectory, "crash_" + timestamp + ".txt");
        try (FileWriter writer = new FileWriter(report)) {
            writer.write("thread: " + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        }
        return report;
    }
}
