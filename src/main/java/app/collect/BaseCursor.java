package app.collect;

import com.android.tools.smali.dexlib2.iface.value.EncodedValue;

/**
 * Iterator-like cursor. Unlike standard iterators, cursors allow skipping items and provide size information upfront.
 */
public abstract class BaseCursor {
    /**
     * Shared instance; EmptyCursor holds no state.
     */
    public static final EmptyCursor EMPTY = new EmptyCursor();

    public abstract int size();

    public abstract EncodedValue nextItem();

    public abstract void skip();
}
