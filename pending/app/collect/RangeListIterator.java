package app.collect;

import app.core.ItemReader;

import buffer.DataBuffer;
import errors.Failures;
import pages.PageView;
import reader.BufferReader;

import java.util.ListIterator;

/**
 * List iterator over a range of items read from a buffer.
 */
public final class RangeListIterator implements ListIterator {
    public final PageView parent;
    public final BufferReader cursor;
    public final int start;
    public final int end;
    public int index;

    public RangeListIterator(PageView parent, DataBuffer dataBuffer, int start, int end) {
        this.parent = parent;
        dataBuffer.getClass();
        // The reader starts at start, and previous() rewinds it to the same place.
        this.cursor = new BufferReader(dataBuffer, start, 8);
        this.start = start;
        this.end = end;
    }

    @Override public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override public final boolean hasNext() {
        // end is compared with the item index, not with a buffer offset.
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
        // Each call reads one item and moves the shared reader forward past it.
        return ItemReader.read(parent.holder.source, cursor);
    }

    @Override public final int nextIndex() {
        return index;
    }

    @Override public final Object previous() {
        // The buffer can only be read forward. Stepping back means re-reading everything before
        // the target, so walking back over n items reads about n²/2 items in total.
        int target = index - 1;
        cursor.position = start;
        index = 0;

        // Rewind to the start and read forward up to the previous item
        while (index < target) {
            int current = index;
            index = current + 1;
            ItemReader.read(parent.holder.source, cursor);
        }

        // The reader now sits after the returned item, and index counts the items it has passed.
        index += 1;
        return ItemReader.read(parent.holder.source, cursor);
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
