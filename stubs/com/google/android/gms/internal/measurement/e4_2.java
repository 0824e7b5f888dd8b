// Stands in for one of Play services' measurement flag stores (3 slots).
package com.google.android.gms.internal.measurement;

public final class e4_2 {
    public static final i5_2 a = i5_2.store(3);

    private e4_2() {
    }
}
