// Stands in for Play services' measurement event frontend: records events and the measurement switch.
package f5;

import android.content.ContentValues;
import android.os.Bundle;

/**
 * logEvent writes just app id, name and time to raw_events, ignoring origin and params.
 */
public final class MeasurementFrontend extends MeasurementComponent {
    public DelayedTask pendingTask;

    public MeasurementFrontend(Object scion) {
        super(scion);
    }

    public void logEvent(String origin, String name, Bundle params) {
        UploadController uploader = ((MeasurementScion) scion).uploader;
        MeasurementStore store = uploader == null ? null : uploader.store;
        if (store != null) {
            ContentValues values = new ContentValues();
            values.put("app_id", ((MeasurementScion) scion).context.getPackageName());
            values.put("name", name);
            values.put("timestamp", System.currentTimeMillis());
            store.getDatabase().insert("raw_events", null, values);
        }
    }

    public void setMeasurementEnabled(Boolean enabled, boolean fromApp) {
        ((MeasurementScion) scion).preferences.measurementEnabled.set(Boolean.TRUE.equals(enabled) ? 1L : 0L);
    }
}
