package app.core;

import java.util.Map;

/** A multimap kept as a map from each key to its value collection, with the count of all values. */
public class MapBasedMultimap {
    public final Map map;
    public int totalSize;

    public MapBasedMultimap(Map map) {
        this.map = map;
    }
}
