// Stands in for Play services' protobuf ExtensionRegistryLite (no extensions).
package com.google.android.gms.internal.measurement;

public final class a1_2 {
    public static final a1_2 a = new a1_2();
    public static final a1_2 b = a;
}
