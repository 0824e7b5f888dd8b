// Stands in for one of Play services' measurement flag stores (7 slots).
package com.google.android.gms.internal.measurement;

public final class g4 {
    public static final i5_2 a = i5_2.store(7);

    private g4() {
    }
}
