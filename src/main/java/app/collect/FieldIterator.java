/*
 * Iterates in one of two modes, fixed by the constructor used and recorded in kind. Mode 0 builds
 * annotation elements one after another from a DexReader opened at a start offset, with bits
 * counting elements read and position holding the limit. Mode 1 visits selected positions of a
 * MultiValueTable, decoded from a packed int, and passes each stored value through the key's
 * valueType.cast before returning it. Neither mode supports remove.
 */
package app.collect;

import com.google.android.gms.internal.measurement.ProtobufArrayList;
import com.google.android.gms.internal.measurement.MultiValueTable;
import com.google.android.gms.internal.measurement.TableKey;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedAnnotationElement;
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.android.tools.smali.dexlib2.dexbacked.DexBuffer;
import com.android.tools.smali.dexlib2.dexbacked.DexReader;

import errors.Failures;

import java.util.Iterator;

public final class FieldIterator implements Iterator {
    public final int kind;
    public final Object owner;
    public final Object descriptor;
    public int position;
    public int bits;

    public FieldIterator(MultiValueTable table, TableKey descriptor, int packed) {
        this.kind = 1;
        this.owner = table;
        this.descriptor = descriptor;
        // Low 5 bits give the first position; higher bits mark the following ones
        this.position = packed & 31;
        // Shifting past the first position and the 5 low bits leaves a mask whose set bits next()
        // turns into steps to later positions.
        this.bits = packed >>> (this.position + 5);
    }

    public FieldIterator(DexBackedDexFile source, DexBuffer dataBuffer, int start, int end) {
        this.kind = 0;
        this.owner = source;
        dataBuffer.getClass();
        this.descriptor = dataBuffer.readerAt(start);
        // bits starts at zero and counts elements read, so end serves as the number of elements
        // rather than a buffer offset; getClass above throws NullPointerException on a null
        // buffer.
        this.position = end;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return bits < position;
            default:
                return position >= 0;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                if (bits < position) {
                    DexReader cursor = (DexReader) descriptor;
                    bits++;
                    // The element is decoded from the shared reader, which is left at the
                    // following element, so elements come out strictly in buffer order.
                    return new DexBackedAnnotationElement((DexBackedDexFile) owner, cursor);
                }

                // Reports the exhausted iterator through Failures.noSuchElement; null is returned
                // only if that call returns.
                Failures.noSuchElement();
                return null;
            default:
                int current = this.position;
                MultiValueTable table = (MultiValueTable) this.owner;
                ProtobufArrayList head = table.head;
                int headSize = head.size();
                // Positions below the head's size index the head directly; the rest go to the tail
                // with the head size taken off, so headSize 3 and current 5 reads tail.get(2).
                Object value = current >= headSize ? table.tail.get(current - headSize) : head.get(current);
                Object result = ((TableKey) this.descriptor).valueType.cast(value);
                int remaining = this.bits;
                if (remaining == 0) {
                    // No marks remain, so -1 makes hasNext report the end.
                    this.position = -1;
                } else {
                    // Steps past the lowest mark: with position 2 and bits 0b101, next returns 2
                    // and moves to 3 with bits 0b10, then returns 3 and moves by 2 to 5 with bits
                    // 0, then returns 5 and sets position to -1.
                    int numberOfTrailingZeros = Integer.numberOfTrailingZeros(remaining) + 1;
                    this.bits = remaining >>> numberOfTrailingZeros;
                    this.position += numberOfTrailingZeros;
                }
                return result;
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
