/*
 * Multimap value list that adds only the RandomAccess marker, passing all four constructor
 * arguments to its superclass.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessSublist extends MultimapValueList implements RandomAccess {
    public RandomAccessSublist(MapBasedMultimap ancestor, Object key, List delegate, MultimapValueList ancestorDelegate) {
        super(ancestor, key, delegate, ancestorDelegate);
    }
}
