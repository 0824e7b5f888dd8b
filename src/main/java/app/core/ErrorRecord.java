package app.core;

/** A logged error record: its error code. */
public final class ErrorRecord {
    public final int errorCode;

    public ErrorRecord(int errorCode) {
        this.errorCode = errorCode;
    }
}
