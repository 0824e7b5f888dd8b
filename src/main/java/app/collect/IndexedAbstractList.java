/*
 * Bounds-checks get against size(), throwing IndexOutOfBoundsException outside 0 to size()-1,
 * otherwise delegating to getItem.
 */
package app.collect;

import java.util.AbstractList;

public abstract class IndexedAbstractList extends AbstractList {
    @Override
    public Object get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException();
        }

        return getItem(index);
    }

    public abstract Object getItem(int index);
}
