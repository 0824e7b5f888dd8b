package app.threading;

/** The threads of the library's pool executor. */
public final class SimpleThreadPoolExecutor {
    private SimpleThreadPoolExecutor() {
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
