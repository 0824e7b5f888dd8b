package dispatch;

import app.core.TaskRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs tasks on another dispatcher with at most parallelism workers at a time; each worker is a TaskRunnable of kind 9. */
public final class LimitedDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<LimitedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkerCount");

    public final CoroutineDispatcher dispatcher;
    public final Object workerLock = new Object();
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int runningWorkerCount;

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        synchronized (workerLock) {
            if (runningWorkers.get(this) >= parallelism) {
                return;
            }
            runningWorkers.incrementAndGet(this);
        }
        Runnable task = nextTask();
        if (task != null) {
            dispatcher.dispatch(this, new TaskRunnable(task, this, 9));
        }
    }

    /** The next queued task; when there is none, the caller's worker slot is given up and null returned. */
    public Runnable nextTask() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (workerLock) {
                runningWorkers.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                runningWorkers.incrementAndGet(this);
            }
        }
    }
}
