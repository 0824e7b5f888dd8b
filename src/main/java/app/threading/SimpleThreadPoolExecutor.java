package app.threading;

/** The threads of the library's pool executor. */
public final class SimpleThreadPoolExecutor {
    private SimpleThreadPoolExecutor() {
    }

    public static Thread d(Runnable runnable) {
        return new Thread(runnable);
    }
}
