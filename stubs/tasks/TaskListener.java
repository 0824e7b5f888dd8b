// Stands in for Play services' listener wrappers: each runs its listener on its executor once the task completes.
package tasks;

import app.core.DispatchRunnable;
import app.core.TaskRunnable;

import java.util.concurrent.Executor;

public final class TaskListener implements OnCanceledListener, i5.OnSuccessListener, i5.OnFailureListener {
    private static final int COMPLETE = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int CANCEL = 3;
    private static final int CONTINUATION = 4;

    private final Executor executor;
    private final int kind;
    /** The lock the listener is called under, or the continuation. */
    public final Object owner;
    /** The listener, or the task a continuation completes. */
    public final Object delegate;

    private TaskListener(Executor executor, int kind, Object owner, Object delegate) {
        this.executor = executor;
        this.kind = kind;
        this.owner = owner;
        this.delegate = delegate;
    }

    public TaskListener(Executor executor, OnCompleteListener listener) {
        this(executor, COMPLETE, new Object(), listener);
    }

    public TaskListener(Executor executor, i5.OnSuccessListener listener) {
        this(executor, SUCCESS, new Object(), listener);
    }

    public TaskListener(Executor executor, i5.OnFailureListener listener) {
        this(executor, FAILURE, new Object(), listener);
    }

    public TaskListener(Executor executor, OnCanceledListener listener) {
        this(executor, CANCEL, new Object(), listener);
    }

    /** The onSuccessTask continuation: its task completes the given one. */
    public TaskListener(Executor executor, SuccessContinuation continuation, TaskImpl task) {
        this(executor, CONTINUATION, continuation, task);
    }

    /** Called by the task once it completes. */
    public void onComplete(Task task) {
        // Play services' own wrappers can be cancelled, which clears their listener under its lock
        // so that a later completion calls nothing; this stub has no cancel and keeps its delegate
        // final, so every completion that fits the kind is always dispatched.
        switch (kind) {
            case COMPLETE:
                executor.execute(new TaskRunnable(task, this, 10));
                return;
            case SUCCESS:
                if (task.isSuccessful()) {
                    executor.execute(() -> {
                        synchronized (owner) {
                            ((i5.OnSuccessListener) delegate).onSuccess(task.getResult());
                        }
                    });
                }
                return;
            case FAILURE:
                if (!task.isSuccessful() && !task.isCanceled()) {
                    executor.execute(() -> {
                        synchronized (owner) {
                            ((i5.OnFailureListener) delegate).onFailure(task.getException());
                        }
                    });
                }
                return;
            case CANCEL:
                if (task.isCanceled()) {
                    executor.execute(new DispatchRunnable(this, 14));
                }
                return;
            default:
                executor.execute(new TaskRunnable(task, this, 11));
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((TaskImpl) delegate).setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        ((TaskImpl) delegate).setException(e);
    }

    @Override
    public void onCanceled() {
        ((TaskImpl) delegate).trySetCanceled();
    }
}
