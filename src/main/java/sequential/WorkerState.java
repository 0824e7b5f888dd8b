package sequential;

/** Whether a worker is draining a SequentialExecutor's queue. */
public enum WorkerState {
    IDLE,
    RUNNING
}
