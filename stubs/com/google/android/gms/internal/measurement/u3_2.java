// Stands in for the Play services reference to the v3_2 flags object.
package com.google.android.gms.internal.measurement;

public final class u3_2 {
    public static final FlagRef<FlagRef<Object>> ref = new FlagRef<>(new FlagRef<>(new v3_2()));

    private u3_2() {
    }
}
