package app.core;

/** A logged error record: its error code. */
public final class ErrorRecord {
    public final int a;

    public ErrorRecord(int a) {
        this.a = a;
    }
}
