// Stands in for Play services' flag factory: the overrides the measurement flags read.
package config;

import java.util.concurrent.ConcurrentHashMap;

public final class FlagConfig {
    public static final FlagConfig INSTANCE = new FlagConfig();
    public final ConcurrentHashMap<String, Object> overrides = new ConcurrentHashMap<>();
}
