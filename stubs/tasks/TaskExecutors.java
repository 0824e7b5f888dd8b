// Stands in for Play services' TaskExecutors.
package tasks;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor DIRECT = MoreExecutors.directExecutor();

    private TaskExecutors() {
    }
}
