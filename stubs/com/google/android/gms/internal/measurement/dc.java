// Stands in for Play services' double-valued Phenotype flag.
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

public final class dc extends gc_2 {
    public dc(String name, FlagConfig config) {
        super(name, 0.0d, config);
    }
}
