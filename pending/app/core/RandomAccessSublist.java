package app.core;

import java.util.List;
import java.util.RandomAccess;

/**
 * Adds only the RandomAccess marker, so callers that check for it use indexed access.
 */
public final class RandomAccessSublist extends t_2 implements RandomAccess {
    public RandomAccessSublist(x_2 ancestor, Object key, List delegate, t_2 ancestorDelegate) {
        super(ancestor, key, delegate, ancestorDelegate);
    }
}
