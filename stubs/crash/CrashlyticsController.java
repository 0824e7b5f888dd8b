// Stands in for Crashlytics' CrashlyticsController: where fatal events are written, and its background worker.
package crash;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class CrashlyticsController {
    public static final String WORKER_THREAD = "crashlytics-worker";
    public final File reportsDirectory;
    public final Worker backgroundWorker = new Worker();

    public CrashlyticsController(File filesDir) {
        this.reportsDirectory = new File(filesDir, ".crashlytics");
    }

    /** Crashlytics' background worker: one thread that runs its queue in order. */
    public static final class Worker {
        public final Queue queue = new Queue();
    }

    /** The worker's queue: each submitted call becomes a task. */
    public static final class Queue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, WORKER_THREAD));

        public <T> Task<T> submit(Callable<T> call) {
            TaskCompletionSource<T> source = new TaskCompletionSource<>();
            executor.execute(() -> {
                try {
                    source.setResult(call.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }
    }
}
