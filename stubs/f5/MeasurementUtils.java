// Stands in for Play services' measurement utilities (device facts and event building).
package f5;

import android.os.Bundle;
import android.text.TextUtils;

import measurement.EventParcel;

public final class MeasurementUtils extends MeasurementComponent {
    /** The Play services version on the device; 0 when there is none. */
    public int gmsVersion;
    /** 1 when the AdServices measurement API is available. */
    public long measurementApiStatus;

    public MeasurementUtils(Object scion) {
        super(scion);
    }

    public int getGmsVersion() {
        return gmsVersion;
    }

    public long getMeasurementApiStatus() {
        return measurementApiStatus;
    }

    /** Whether the package is the given sgtm package. */
    public boolean isSgtmPackage(String packageName, String sgtmPackage) {
        return !TextUtils.isEmpty(sgtmPackage) && sgtmPackage.equals(packageName);
    }

    public EventParcel createEvent(String name, Bundle params, String origin, long timestamp, long previousTimestamp, boolean checked) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Invalid event name");
        }
        return new EventParcel(name, params == null ? new Bundle() : new Bundle(params), origin, timestamp);
    }
}
