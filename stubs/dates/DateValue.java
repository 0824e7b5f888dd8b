// Stands in for ML Kit's Barcode.CalendarDateTime value: the raw date text.
package dates;

public class DateValue {
    public final String raw;
    public final int kind;

    public DateValue(String raw, int kind) {
        this.raw = raw;
        this.kind = kind;
    }
}
