/*
 * Immutable copy of six values taken from a builder at construction; each builder field is cast,
 * so one of the wrong type throws ClassCastException, while null values pass through unchanged.
 */
package app.core;

public final class ParsedRecord {

    public final String primaryText;
    public final String secondaryText;
    public final Float firstValue;
    public final Float secondValue;
    public final Long longValue;
    public final RecordDetails details;

    public ParsedRecord(n.LoggingRecordBuilder builder) {
        this.primaryText = (String) builder.primaryText;
        this.secondaryText = (String) builder.secondaryText;
        this.firstValue = (Float) builder.firstValue;
        this.secondValue = (Float) builder.secondValue;
        this.longValue = (Long) builder.longValue;
        this.details = (RecordDetails) builder.details;
    }
}
