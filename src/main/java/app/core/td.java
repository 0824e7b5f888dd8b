package app.core;

/** A logged error record: its error code. */
public final class td {
    public final int a;

    public td(int a) {
        this.a = a;
    }
}
