package app.platform;

/** Observes an observable's values and its errors. */
public interface Observer<T> {
    void onNewData(T value);

    void onError(Throwable error);
}
