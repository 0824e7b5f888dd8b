package app.collect;

import items.Item;

/**
 * Iterator-like cursor. Unlike standard iterators, cursors allow skipping items and provide size information upfront.
 */
public abstract class BaseCursor {
    /**
     * Shared instance; EmptyCursor holds no state.
     */
    public static final EmptyCursor EMPTY = new EmptyCursor();

    public abstract int size();

    public abstract Item nextItem();

    public abstract void skip();
}
