// Stands in for the Play services reference to the n3_2 flags object.
package com.google.android.gms.internal.measurement;

public final class m3 {
    public static final FlagRef<FlagRef<Object>> ref = new FlagRef<>(new FlagRef<>(new n3_2()));

    private m3() {
    }
}
