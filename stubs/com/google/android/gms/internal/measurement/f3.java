// Stands in for the Play services reference to the g3_2 flags object.
package com.google.android.gms.internal.measurement;

public final class f3 {
    public static final FlagRef<FlagRef<Object>> ref = new FlagRef<>(new FlagRef<>(new g3_2()));

    private f3() {
    }
}
