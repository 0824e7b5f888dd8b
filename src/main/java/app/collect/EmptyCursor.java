/*
 * A cursor with no items: size is zero, nextItem returns null and skip does nothing;
 * BaseCursor.EMPTY holds one.
 */
package app.collect;

import com.android.tools.smali.dexlib2.iface.value.EncodedValue;

public final class EmptyCursor extends BaseCursor {
    public EmptyCursor() {
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final EncodedValue nextItem() {
        return null;
    }

    @Override
    public final void skip() {
    }
}
