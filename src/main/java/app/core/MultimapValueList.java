/*
 * Presents the values stored under one key of a MapBasedMultimap as a List, forwarding calls to a
 * delegate collection while keeping the multimap's totalSize and its map entry for the key in
 * step. Operations call refreshDelegate, directly or through size(), before they use the delegate.
 * Views made by subList point at a parent view. Map changes go only through the top view, which
 * stores its delegate under the key when it goes from empty to non-empty and removes the key when
 * it becomes empty.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public class MultimapValueList extends AbstractCollection implements List {

  public final Object key;
  public Collection delegate;
  public final MultimapValueList parent;
  /**
   * Holds the parent's delegate as it was when this view was built, or null for a top view;
   * refreshDelegate fails once the parent's delegate no longer matches it.
   */
  public final Collection ancestorDelegate;
  /**
   * The constructor assigns the same multimap to owner and ancestor, so totalSize updates through
   * either reach one counter.
   */
  public final MapBasedMultimap owner;
  public final MapBasedMultimap ancestor;

  public MultimapValueList(
      MapBasedMultimap ancestor,
      Object key,
      List delegate,
      MultimapValueList parent) {
    this.owner = ancestor;
    this.ancestor = ancestor;
    this.key = key;
    this.delegate = delegate;
    this.parent = parent;
    this.ancestorDelegate = (parent == null) ? null : parent.delegate;
  }

  /**
   * A sub-view refreshes the chain above it first, then throws if its parent has adopted a
   * different collection. A top view re-reads the map only while its own delegate is empty, so it
   * picks up a collection stored later under the key; with no entry it keeps the empty one.
   */
  public final void refreshDelegate() {
    if (parent != null) {
      parent.refreshDelegate();
      if (parent.delegate != ancestorDelegate) {
        throw new ConcurrentModificationException();
      }
    } else if (delegate.isEmpty()) {
      Collection newDelegate = (Collection) ancestor.map.get(key);
      if (newDelegate != null) {
        delegate = newDelegate;
      }
    }
  }

  /**
   * Sub-views forward upward, so the key is dropped from the map only when the top view's
   * collection is empty.
   */
  public final void removeIfEmpty() {
    if (parent != null) {
      parent.removeIfEmpty();
    } else if (delegate.isEmpty()) {
      ancestor.map.remove(key);
    }
  }

  /**
   * Stores the top view's collection under the key; this is called after a view goes from empty to
   * non-empty, because an empty collection may be absent from the map.
   */
  public final void addToMap() {
    if (parent != null) {
      parent.addToMap();
    } else {
      ancestor.map.put(key, delegate);
    }
  }

  @Override
  public final int size() {
    refreshDelegate();
    return delegate.size();
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    refreshDelegate();
    return delegate.equals(object);
  }

  @Override
  public final int hashCode() {
    refreshDelegate();
    return delegate.hashCode();
  }

  @Override
  public final String toString() {
    refreshDelegate();
    return delegate.toString();
  }

  @Override
  public final Iterator iterator() {
    refreshDelegate();
    return new MultimapValueIterator(this);
  }

  @Override
  public final boolean add(Object value) {
    refreshDelegate();
    // Captured before the add so that inserting into an empty list re-registers the key: totalSize
    // rises by 1 and addToMap runs.
    boolean wasEmpty = delegate.isEmpty();
    boolean changed = delegate.add(value);
    if (changed) {
      ancestor.totalSize++;
      if (wasEmpty) {
        addToMap();
        return true;
      }
    }
    return changed;
  }

  @Override
  public final boolean addAll(Collection collection) {
    if (collection.isEmpty()) {
      return false;
    }
    int oldSize = size(); // calls refreshDelegate()
    boolean changed = delegate.addAll(collection);
    if (changed) {
      int newSize = delegate.size();
      // Counts the size change rather than collection.size(), so only what the delegate actually
      // took is added: with oldSize 2 and newSize 5, totalSize grows by 3.
      ancestor.totalSize += (newSize - oldSize);
      if (oldSize == 0) {
        addToMap();
      }
    }
    return changed;
  }

  @Override
  public final boolean contains(Object o) {
    refreshDelegate();
    return delegate.contains(o);
  }

  @Override
  public final boolean containsAll(Collection c) {
    refreshDelegate();
    return delegate.containsAll(c);
  }

  @Override
  public final void clear() {
    int oldSize = size(); // calls refreshDelegate()
    if (oldSize == 0) {
      return;
    }
    delegate.clear();
    ancestor.totalSize -= oldSize;
    removeIfEmpty();
  }

  @Override
  public final boolean remove(Object o) {
    refreshDelegate();
    boolean changed = delegate.remove(o);
    if (changed) {
      ancestor.totalSize--;
      removeIfEmpty();
    }
    return changed;
  }

  @Override
  public final boolean removeAll(Collection c) {
    if (c.isEmpty()) {
      return false;
    }
    int oldSize = size(); // calls refreshDelegate()
    boolean changed = delegate.removeAll(c);
    if (changed) {
      int newSize = delegate.size();
      ancestor.totalSize += (newSize - oldSize);
      removeIfEmpty();
    }
    return changed;
  }

  @Override
  public final boolean retainAll(Collection c) {
    // Unlike removeAll, this does not return early when c is empty: retaining nothing empties the
    // list, so totalSize drops by oldSize and the key is removed.
    Objects.requireNonNull(c);
    int oldSize = size(); // calls refreshDelegate()
    boolean changed = delegate.retainAll(c);
    if (changed) {
      int newSize = delegate.size();
      ancestor.totalSize += (newSize - oldSize);
      removeIfEmpty();
    }
    return changed;
  }

  @Override
  public final boolean addAll(int index, Collection collection) {
    if (collection.isEmpty()) {
      return false;
    }
    int oldSize = size(); // calls refreshDelegate()
    boolean changed = ((List) delegate).addAll(index, collection);
    if (changed) {
      int newSize = delegate.size();
      owner.totalSize += (newSize - oldSize);
      if (oldSize == 0) {
        addToMap();
      }
    }
    return changed;
  }

  @Override
  public final Object get(int index) {
    refreshDelegate();
    return ((List) delegate).get(index);
  }

  @Override
  public final Object set(int index, Object element) {
    refreshDelegate();
    return ((List) delegate).set(index, element);
  }

  @Override
  public final void add(int index, Object element) {
    refreshDelegate();
    boolean wasEmpty = delegate.isEmpty();
    ((List) delegate).add(index, element);
    // There is no changed check because List.add(int, Object) either inserts or throws, and a
    // throw skips this line.
    owner.totalSize++;
    if (wasEmpty) {
      addToMap();
    }
  }

  @Override
  public final Object remove(int index) {
    refreshDelegate();
    Object value = ((List) delegate).remove(index);
    owner.totalSize--;
    removeIfEmpty();
    return value;
  }

  @Override
  public final int indexOf(Object o) {
    refreshDelegate();
    return ((List) delegate).indexOf(o);
  }

  @Override
  public final int lastIndexOf(Object o) {
    refreshDelegate();
    return ((List) delegate).lastIndexOf(o);
  }

  @Override
  public final ListIterator listIterator() {
    refreshDelegate();
    return new MultimapValueListIterator(this);
  }

  @Override
  public final ListIterator listIterator(int index) {
    refreshDelegate();
    return new MultimapValueListIterator(this, index);
  }

  @Override
  public final List subList(int fromIndex, int toIndex) {
    refreshDelegate();
    List subDelegate = ((List) delegate).subList(fromIndex, toIndex);
    // The new view's parent is this view's parent, or this view when it has none, so a sublist of
    // a sublist hangs off the same view as its source.
    MultimapValueList root = parent;
    if (root == null) {
      root = this;
    }
    if (subDelegate instanceof RandomAccess) {
      return new RandomAccessSublist(owner, key, subDelegate, root);
    }
    return new MultimapValueList(owner, key, subDelegate, root);
  }
}
