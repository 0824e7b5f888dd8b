// Stands in for Play services' Phenotype config: its pending read, read counter, and the registry of keys.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PhenotypeConfig {
    /** Registry: flag key to its entry. */
    public static final ObjectHolder registry = new ObjectHolder(new ConcurrentHashMap<String, PhenotypeRegistryEntry>());
    /** Whether the config is read once and then kept. */
    public boolean readOnce;
    public PendingRead pendingRead;
    public final ObjectHolder readCount = new ObjectHolder(new AtomicInteger());
    public Source source = () -> false;

    /** Where the config is read from; isStale() tells it went stale. */
    public interface Source {
        boolean isStale();
    }
}
