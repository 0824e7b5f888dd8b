// Stands in for Play services' AppMeasurementDynamiteService: the measurement API entry over its scion.
package com.google.android.gms.measurement.internal;

import f5.MeasurementScion;

public final class AppMeasurementDynamiteService {
    public final MeasurementScion scion;

    public AppMeasurementDynamiteService(MeasurementScion scion) {
        this.scion = scion;
    }
}
