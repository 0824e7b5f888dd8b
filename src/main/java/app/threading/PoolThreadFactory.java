package app.threading;

import java.util.concurrent.ThreadFactory;

/**
 * Every thread this factory creates comes from PoolThreads.newThread.
 */
public final class PoolThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return PoolThreads.newThread(r);
    }
}
