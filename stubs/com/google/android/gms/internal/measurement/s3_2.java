// Stands in for the Play services reference to the t3_2 flags object.
package com.google.android.gms.internal.measurement;

public final class s3_2 {
    public static final FlagRef<FlagRef<Object>> ref = new FlagRef<>(new FlagRef<>(new t3_2()));

    private s3_2() {
    }
}
