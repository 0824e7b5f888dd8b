/*
 * Decodes dex encoded values in order from a shared reader opened at offset start, with end as the
 * number of values. next advances index and reader together; previous cannot read backwards, so it
 * rewinds the reader to start and decodes forward again. add, remove and set throw
 * UnsupportedOperationException.
 */
package app.collect;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.android.tools.smali.dexlib2.dexbacked.DexBuffer;
import com.android.tools.smali.dexlib2.dexbacked.DexReader;
import com.android.tools.smali.dexlib2.dexbacked.value.DexBackedEncodedValue;
import errors.Failures;

import java.util.ListIterator;

/**
 * List iterator over a range of items read from a buffer.
 */
public final class RangeListIterator implements ListIterator {
    public final DexBackedDexFile source;
    public final DexReader cursor;
    /**
     * Buffer offset of the first value, kept so previous can rewind the reader there.
     */
    public final int start;
    public final int end;
    public int index;

    public RangeListIterator(DexBackedDexFile source, DexBuffer dataBuffer, int start, int end) {
        this.source = source;
        dataBuffer.getClass();
        this.cursor = dataBuffer.readerAt(start);
        this.start = start;
        this.end = end;
    }

    @Override public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override public final boolean hasNext() {
        // index counts values from zero, so end is a count, not an offset.
        return index < end;
    }

    @Override public final boolean hasPrevious() {
        return index > 0;
    }

    @Override public final Object next() {
        int current = index;
        if (current >= end) {
            Failures.noSuchElement();
            return null;
        }
        index = current + 1;
        return DexBackedEncodedValue.readFrom(source, cursor);
    }

    @Override public final int nextIndex() {
        return index;
    }

    @Override public final Object previous() {
        // Each call re-decodes every earlier value: with index 3 the loop decodes values 0 and 1
        // to reach index 2, then value 2 is read and the reader is put back before it.
        int target = index - 1;
        cursor.setOffset(start);
        index = 0;

        // Rewind to the start and read forward up to the previous item
        while (index < target) {
            int current = index;
            index = current + 1;
            DexBackedEncodedValue.readFrom(source, cursor);
        }

        // The reader is put back before the returned item, so next() returns it again, and index
        // counts the items before it.
        int offset = cursor.getOffset();
        Object item = DexBackedEncodedValue.readFrom(source, cursor);
        cursor.setOffset(offset);
        return item;
    }

    @Override public final int previousIndex() {
        return index - 1;
    }

    @Override public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
