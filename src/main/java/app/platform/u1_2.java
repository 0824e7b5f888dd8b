package app.platform;

/** Observes an observable's values and its errors. */
public interface u1_2<T> {
    void z(T value);

    void onError(Throwable error);
}
