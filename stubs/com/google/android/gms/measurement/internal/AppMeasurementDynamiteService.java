// Stands in for Play services' AppMeasurementDynamiteService: the measurement API entry over its scion.
package com.google.android.gms.measurement.internal;

import f5.m1_2;

public final class AppMeasurementDynamiteService {
    public final m1_2 a;

    public AppMeasurementDynamiteService(m1_2 scion) {
        this.a = scion;
    }
}
