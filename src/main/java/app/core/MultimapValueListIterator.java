/*
 * Adds the ListIterator operations to MultimapValueIterator. Each one validates the view first and
 * then forwards to the delegate list iterator.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;

/** List iterator over a MultimapValueList; adding keeps the multimap's count and key in step. */
public final class MultimapValueListIterator extends MultimapValueIterator implements ListIterator {

    public MultimapValueListIterator(MultimapValueList view) {
        super(view, ((List) view.delegate).listIterator());
    }

    public MultimapValueListIterator(MultimapValueList view, int index) {
        // The index is a position within this key's list, not within the whole multimap.
        super(view, ((List) view.delegate).listIterator(index));
    }

    private ListIterator delegateListIterator() {
        validateIterator();
        return (ListIterator) delegateIterator;
    }

    @Override
    public boolean hasPrevious() {
        return delegateListIterator().hasPrevious();
    }

    @Override
    public Object previous() {
        return delegateListIterator().previous();
    }

    @Override
    public int nextIndex() {
        return delegateListIterator().nextIndex();
    }

    @Override
    public int previousIndex() {
        return delegateListIterator().previousIndex();
    }

    @Override
    public void set(Object value) {
        // Replacing a value leaves the value count and the key's presence unchanged, so no
        // bookkeeping follows.
        delegateListIterator().set(value);
    }

    @Override
    public void add(Object value) {
        // Emptiness is read before adding because the list is never empty afterwards. For example,
        // adding to an empty list raises totalSize by 1 and puts the key back through addToMap.
        boolean wasEmpty = view.isEmpty();
        delegateListIterator().add(value);
        view.owner.totalSize++;
        if (wasEmpty) {
            view.addToMap();
        }
    }
}
