// Stands in for the Play services reference to the x3_2 flags object.
package com.google.android.gms.internal.measurement;

public final class w3_2 {
    public static final FlagRef<FlagRef<Object>> ref = new FlagRef<>(new FlagRef<>(new x3_2()));

    private w3_2() {
    }
}
