package app.collect;

import app.core.ItemReader;

import buffer.DataBuffer;
import data.DataSource;
import items.Item;
import reader.BufferReader;

public final class PageCursor extends BaseCursor {
    public final BufferReader cursor;
    public final int size;
    public final DataSource source;
    public int index = 0;

    public PageCursor(DataSource source, int start) {
        this.source = source;
        // Fails fast with an exception when the source has no buffer.
        DataBuffer dataBuffer = source.buffer;
        dataBuffer.getClass();
        this.cursor = new BufferReader(dataBuffer, start, 8);
        // The item count is read once, when the cursor is built, and fixed afterwards.
        this.size = cursor.itemCount();
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Item nextItem() {
        int current = this.index;
        // Past the end this returns null instead of throwing, matching EmptyCursor.
        if (current >= this.size) {
            return null;
        }
        this.index = current + 1;
        return ItemReader.read(this.source, this.cursor);
    }

    @Override
    public final void skip() {
        int current = this.index;
        // At the end the skip does nothing, so index never exceeds size.
        if (current < this.size) {
            this.index = current + 1;
            ItemReader.skip(this.cursor);
        }
    }
}
