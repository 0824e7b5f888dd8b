// Stands in for Play services' Phenotype registry entry: the config a key belongs to.
package com.google.android.gms.internal.measurement;

public final class kc {
    public final rc a;

    public kc(rc config) {
        this.a = config;
    }
}
