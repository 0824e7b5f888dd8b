// Stands in for Play services' registry of every measurement flag created.
package common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlagRegistry {
    public static final List flags = new CopyOnWriteArrayList();

    private FlagRegistry() {
    }
}
