/*
 * Iterates read-only over one of five sources, chosen by kind: 0 the class section of a dex file
 * held by a KindSet, 1 a window of an ArrayWindowSet's backing array, 2 the keys of a
 * MultiValueTable held by a KindSet, 3 a Kotlin AbstractList and 4 a plain Object array. The set
 * constructor takes kind from its caller, so the set passed must match the cast that kind applies
 * in hasNext and next. index counts items returned and starts at zero for every constructor.
 */
package app.collect;

import androidx.datastore.preferences.protobuf.KindSet;

import com.google.android.gms.internal.measurement.MultiValueTable;
import com.google.android.gms.internal.measurement.ArrayWindowSet;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;

import errors.Failures;

import kotlin.collections.AbstractList;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class KindIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;

    public KindIterator(AbstractSet set, int type) {
        this.kind = type;
        this.source = set;
        this.index = 0;
    }

    public KindIterator(Object[] array) {
        this.kind = 4;
        // Throws NullPointerException at construction for a null array instead of on first use.
        array.getClass();
        this.source = array;
    }

    public KindIterator(AbstractList list) {
        this.kind = 3;
        this.source = list;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return index < ((DexBackedDexFile) ((KindSet) source).source).getClassSection().size();
            case 1:
                // The window length is endIndex minus startIndex, so a window from 2 to 5 yields
                // three items.
                return index < ((ArrayWindowSet) source).endIndex() - ((ArrayWindowSet) source).startIndex();

            case 2:
                return index < ((MultiValueTable) ((KindSet) source).source).keyCount;

            case 3:
                return index < ((AbstractList) source).getSize();

            default:
                return index < ((Object[]) source).length;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                if (hasNext()) {
                    int current = index;
                    index = current + 1;
                    return ((DexBackedDexFile) ((KindSet) source).source).getClassSection().get(current);
                }
                Failures.noSuchElement();
                return null;
            case 1:
                if (index < ((ArrayWindowSet) source).endIndex() - ((ArrayWindowSet) source).startIndex()) {
                    int current = index;
                    // Indices are relative to the window, so with startIndex 2 the first call
                    // reads array[2], then array[3] and array[4].
                    Object item = ((ArrayWindowSet) source).items.array[((ArrayWindowSet) source).startIndex() + current];
                    index = current + 1;
                    return item;
                }
                Failures.noSuchElement();
                return null;

            case 2:
                int current = this.index;
                this.index = current + 1;
                MultiValueTable fields = (MultiValueTable) ((KindSet) source).source;
                // Only the low 5 bits of each key position select the value that valueAt returns.
                return fields.valueAt(fields.keyPositions[current] & 31);


            case 3:
                if (hasNext()) {
                    int position = index;
                    index = position + 1;
                    return ((AbstractList) source).get(position);
                }

                Failures.noSuchElement();
                return null;

            default:
                try {
                    int position = index;
                    // index moves before the array access, so the catch below must undo it.
                    index = position + 1;

                    Object[] items = (Object[]) source;
                    return items[position];

                } catch (ArrayIndexOutOfBoundsException e) {
                    // Restores index so a failed call leaves the iterator where it was: with
                    // length 3 and index 3, items[3] throws and index returns to 3 before
                    // NoSuchElementException is raised.
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            case 2:
                throw new UnsupportedOperationException();
            case 3:

            // Kind 3 falls through to here, so lists and arrays get the read-only message while
            // kinds 0 to 2 throw without one.
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
