// Stands in for Play services' protobuf limits: the default recursion limit.
package com.google.android.gms.internal.measurement;

public final class o0_2 {
    public static final int a = 100;
}
