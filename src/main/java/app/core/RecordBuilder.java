package app.core;

/** Builds the log record of a barcode-scanner event. */
public interface RecordBuilder {
    CompositeRecord buildLogRecord();
}
