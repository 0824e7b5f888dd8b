/*
 * Wraps an iterator over one multimap key's value collection. Before each hasNext and next, it
 * checks that the view still holds the same collection object the iterator started on. remove also
 * lowers the ancestor's total count and lets the view drop a key left empty.
 */
package app.core;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/** Iterates a MultimapValueList; fails once the view's collection has been replaced. */
public class MultimapValueIterator implements Iterator {
    public final MultimapValueList view;
    public final Iterator delegateIterator;
    public final Collection originalDelegate;

    public MultimapValueIterator(MultimapValueList view) {
        // List delegates get a listIterator so that the list subclass can cast the delegate
        // iterator to ListIterator.
        this(view, view.delegate instanceof List ? ((List) view.delegate).listIterator() : view.delegate.iterator());
    }

    public MultimapValueIterator(MultimapValueList view, Iterator delegateIterator) {
        this.view = view;
        this.originalDelegate = view.delegate;
        this.delegateIterator = delegateIterator;
    }

    public final void validateIterator() {
        // The view refreshes its delegate first, so a collection replaced since the iterator was
        // made is detected.
        view.refreshDelegate();
        if (view.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        validateIterator();
        return delegateIterator.hasNext();
    }

    @Override
    public final Object next() {
        validateIterator();
        return delegateIterator.next();
    }

    @Override
    public final void remove() {
        // For a key with one value, this leaves its collection empty and the total count drops by
        // 1, so removeIfEmpty can take the key out.
        delegateIterator.remove();
        view.ancestor.totalSize--;
        view.removeIfEmpty();
    }
}
