// Stands in for Play services' protobuf limits: the default recursion limit.
package com.google.android.gms.internal.measurement;

public final class ProtobufLimits {
    public static final int defaultRecursionLimit = 100;
}
