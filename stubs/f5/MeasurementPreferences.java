// Stands in for Play services' measurement preferences, kept in SharedPreferences.
package f5;

import android.content.Context;
import android.content.SharedPreferences;

public final class MeasurementPreferences extends MeasurementComponent {
    public final SharedPreferences preferences;
    /** Whether the app has gone to the background. */
    public final PreferenceValue backgrounded;
    /** The deferred deep link and when it was stored. */
    public final PreferenceValue deferredAttributionCache;
    public final PreferenceValue deferredAttributionCacheTimestamp;
    /** 1 while measurement is enabled, 0 once it is turned off. */
    public final PreferenceValue measurementEnabled;

    public MeasurementPreferences(MeasurementScion scion) {
        super(scion);
        preferences = scion.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        backgrounded = new PreferenceValue(preferences, "backgrounded");
        deferredAttributionCache = new PreferenceValue(preferences, "deferred_attribution_cache");
        deferredAttributionCacheTimestamp = new PreferenceValue(preferences, "deferred_attribution_cache_timestamp");
        measurementEnabled = new PreferenceValue(preferences, "measurement_enabled");
        if (!preferences.contains("measurement_enabled")) {
            measurementEnabled.set(1L);
        }
    }
}
