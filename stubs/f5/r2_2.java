// Stands in for Play services' measurement event frontend: records events and the measurement switch.
package f5;

import android.content.ContentValues;
import android.os.Bundle;

public final class r2_2 extends h1_2 {
    public p_2 k0;

    public r2_2(Object scion) {
        super(scion);
    }

    public void q(String origin, String name, Bundle params) {
        k4_2 uploader = ((m1_2) X).uploader;
        o_2 store = uploader == null ? null : uploader.Z;
        if (store != null) {
            ContentValues values = new ContentValues();
            values.put("app_id", ((m1_2) X).X.getPackageName());
            values.put("name", name);
            values.put("timestamp", System.currentTimeMillis());
            store.d0().insert("raw_events", null, values);
        }
    }

    public void setMeasurementEnabled(Boolean enabled, boolean fromApp) {
        ((m1_2) X).d0.measurementEnabled.b(Boolean.TRUE.equals(enabled) ? 1L : 0L);
    }
}
