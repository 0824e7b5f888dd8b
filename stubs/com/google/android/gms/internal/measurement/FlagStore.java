// Stands in for Play services' typed flag store (flags cached by slot), also a two-field listener record.
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FlagStore {
    public Object first;
    public Object second;

    public FlagStore(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** A store of size slots over the given flag config. */
    public static FlagStore store(int size) {
        return new FlagStore(new AtomicReferenceArray<PhenotypeFlag>(size), new ObjectHolder(FlagConfig.INSTANCE));
    }

    public PhenotypeFlag booleanFlag(int slot, String name, boolean defaultValue) {
        return flag(slot, name, defaultValue);
    }

    public PhenotypeFlag longFlag(long defaultValue, String name, int slot) {
        return flag(slot, name, defaultValue);
    }

    public PhenotypeFlag stringFlag(String name, int slot, String defaultValue) {
        return flag(slot, name, defaultValue);
    }

    /** The flag in the slot, created on first use; if two threads race, one instance wins. */
    private PhenotypeFlag flag(int slot, String name, Object defaultValue) {
        AtomicReferenceArray<PhenotypeFlag> flags = (AtomicReferenceArray<PhenotypeFlag>) first;
        PhenotypeFlag flag = flags.get(slot);
        if (flag == null) {
            flags.compareAndSet(slot, null, new PhenotypeFlag(name, defaultValue, (FlagConfig) ((ObjectHolder) second).value));
            flag = flags.get(slot);
        }
        return flag;
    }
}
