// Stands in for Play services' double-valued Phenotype flag.
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

public final class DoublePhenotypeFlag extends PhenotypeFlag {
    public DoublePhenotypeFlag(String name, FlagConfig config) {
        super(name, 0.0d, config);
    }
}
