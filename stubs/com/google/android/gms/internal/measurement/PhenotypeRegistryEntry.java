// Stands in for Play services' Phenotype registry entry: the config a key belongs to.
package com.google.android.gms.internal.measurement;

public final class PhenotypeRegistryEntry {
    public final PhenotypeConfig config;

    public PhenotypeRegistryEntry(PhenotypeConfig config) {
        this.config = config;
    }
}
