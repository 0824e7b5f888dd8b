// Stands in for Play services' Phenotype flag: its stored override, else its default.
package com.google.android.gms.internal.measurement;

import common.FlagRegistry;
import config.FlagConfig;

public class PhenotypeFlag {
    public final String name;
    public final Object defaultValue;
    public final FlagConfig config;

    public PhenotypeFlag(String name, Object defaultValue, FlagConfig config) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.config = config;
        FlagRegistry.flags.add(this);
    }

    public Object get() {
        Object value = config.overrides.get(name);
        return value != null ? value : defaultValue;
    }
}
