package app.threading;

/** The threads of the library's pool executor. */
public final class PoolThreads {
    private PoolThreads() {
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
