// Stands in for Play services' typed flag store (flags cached by slot), also a two-field listener record.
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class i5_2 {
    public Object Y;
    public Object Z;

    public i5_2(Object first, Object second) {
        this.Y = first;
        this.Z = second;
    }

    /** A store of size slots over the given flag config. */
    public static i5_2 store(int size) {
        return new i5_2(new AtomicReferenceArray<gc_2>(size), new r5_2(FlagConfig.INSTANCE));
    }

    public gc_2 b(int slot, String name, boolean defaultValue) {
        return flag(slot, name, defaultValue);
    }

    public gc_2 f(long defaultValue, String name, int slot) {
        return flag(slot, name, defaultValue);
    }

    public gc_2 h(String name, int slot, String defaultValue) {
        return flag(slot, name, defaultValue);
    }

    /** The flag in the slot, created on first use; if two threads race, one instance wins. */
    private gc_2 flag(int slot, String name, Object defaultValue) {
        AtomicReferenceArray<gc_2> flags = (AtomicReferenceArray<gc_2>) Y;
        gc_2 flag = flags.get(slot);
        if (flag == null) {
            flags.compareAndSet(slot, null, new gc_2(name, defaultValue, (FlagConfig) ((r5_2) Z).Y));
            flag = flags.get(slot);
        }
        return flag;
    }
}
