// Stands in for Play services' protobuf ExtensionRegistryLite (no extensions).
package com.google.android.gms.internal.measurement;

public final class ExtensionRegistryLite {
    public static final ExtensionRegistryLite emptyRegistry = new ExtensionRegistryLite();
    public static final ExtensionRegistryLite b = emptyRegistry;
}
