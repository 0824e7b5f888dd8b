package sequential;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** A queue of tasks run one at a time by a single worker; the queue is also the lock. */
public final class SequentialExecutor {
    public static final Logger log = Logger.getLogger(SequentialExecutor.class.getName());

    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    /** How many times a worker has started draining. */
    public long workerRunCount;
}
