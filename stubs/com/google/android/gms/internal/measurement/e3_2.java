// Stands in for one of Play services' measurement flag stores (80 slots).
package com.google.android.gms.internal.measurement;

public final class e3_2 {
    public static final i5_2 a = i5_2.store(80);

    private e3_2() {
    }
}
