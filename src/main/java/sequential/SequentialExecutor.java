package sequential;

import app.core.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** A queue of tasks run one at a time by a single worker; the queue is also the lock. */
public final class SequentialExecutor implements Executor {
    public static final Logger log = Logger.getLogger(SequentialExecutor.class.getName());

    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    /** How many times a worker has started draining. */
    public long workerRunCount;
    private final Executor executor;
    private final TaskRunnable worker = new TaskRunnable(this);

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    /** Queues the task and hands the worker to the executor unless a worker is already draining. */
    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // A running worker polls the new task before it goes idle.
            if (state == WorkerState.RUNNING) {
                return;
            }
        }
        executor.execute(worker);
    }
}
