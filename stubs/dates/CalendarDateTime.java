// Stands in for ML Kit's Barcode.CalendarDateTime value: the raw date text.
package dates;

public class CalendarDateTime {
    public final String raw;
    public final int kind;

    public CalendarDateTime(String raw, int kind) {
        this.raw = raw;
        this.kind = kind;
    }
}
