// Stands in for Play services' measurement preferences, kept in SharedPreferences.
package f5;

import android.content.Context;
import android.content.SharedPreferences;

public final class c1_2 extends h1_2 {
    public final SharedPreferences preferences;
    /** Whether the app has gone to the background. */
    public final z0 r0;
    /** The deferred deep link and when it was stored. */
    public final z0 v0;
    public final z0 w0;
    /** 1 while measurement is enabled, 0 once it is turned off. */
    public final z0 measurementEnabled;

    public c1_2(m1_2 scion) {
        super(scion);
        preferences = scion.X.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        r0 = new z0(preferences, "backgrounded");
        v0 = new z0(preferences, "deferred_attribution_cache");
        w0 = new z0(preferences, "deferred_attribution_cache_timestamp");
        measurementEnabled = new z0(preferences, "measurement_enabled");
        if (!preferences.contains("measurement_enabled")) {
            measurementEnabled.b(1L);
        }
    }
}
