/*
 * Reads a run of dex encoded values from a dex file's data buffer: a ULEB128 count at the start
 * offset gives the size, and the values follow. nextItem decodes the next value and skip steps
 * over one, both moving the same reader; once index reaches size, nextItem returns null and skip
 * does nothing.
 */
package app.collect;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.android.tools.smali.dexlib2.dexbacked.DexBuffer;
import com.android.tools.smali.dexlib2.dexbacked.DexReader;
import com.android.tools.smali.dexlib2.dexbacked.value.DexBackedEncodedValue;
import com.android.tools.smali.dexlib2.iface.value.EncodedValue;

public final class PageCursor extends BaseCursor {
    public final DexReader cursor;
    public final int size;
    public final DexBackedDexFile source;
    public int index = 0;

    public PageCursor(DexBackedDexFile source, int start) {
        this.source = source;
        DexBuffer dataBuffer = source.getDataBuffer();
        // Throws NullPointerException if the file has no data buffer, before any reading.
        dataBuffer.getClass();
        this.cursor = dataBuffer.readerAt(start);
        // Reading the count moves the reader onto the first value, so values start right after it.
        this.size = cursor.readSmallUleb128();
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final EncodedValue nextItem() {
        int current = this.index;
        if (current >= this.size) {
            return null;
        }
        this.index = current + 1;
        return DexBackedEncodedValue.readFrom(this.source, this.cursor);
    }

    @Override
    public final void skip() {
        int current = this.index;
        if (current < this.size) {
            this.index = current + 1;
            // index and reader move together, keeping the next nextItem aligned with the value
            // after the skipped one.
            DexBackedEncodedValue.skipFrom(this.cursor);
        }
    }
}
