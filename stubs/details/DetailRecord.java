// Stands in for ML Kit's Barcode.CalendarEvent and Barcode.PersonName values and its logging record.
package details;

import app.core.ModuleType;
import app.core.ValueHolder;
import java.util.Arrays;
import java.util.List;

public class DetailRecord {
    public final List<String> texts;
    public final Object start;
    public final Object end;
    public final int kind;
    public ModuleType moduleType;
    public ValueHolder options;

    /** A calendar event: summary, description, location, organizer, status, start and end. */
    public DetailRecord(String summary, String description, String location, String organizer, String status,
            Object start, Object end) {
        this.texts = Arrays.asList(summary, description, location, organizer, status);
        this.start = start;
        this.end = end;
        this.kind = 1;
    }

    /** A person's name: formatted, prefix, first, middle, last, suffix and pronunciation. */
    public DetailRecord(String formatted, String prefix, String first, String middle, String last, String suffix,
            String pronunciation) {
        this.texts = Arrays.asList(formatted, prefix, first, middle, last, suffix, pronunciation);
        this.start = null;
        this.end = null;
        this.kind = 2;
    }

    /** An empty logging record. */
    public DetailRecord(int kind) {
        this.texts = List.of();
        this.start = null;
        this.end = null;
        this.kind = kind;
    }
}
