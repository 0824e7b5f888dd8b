/*
 * Checks several iterators against known inputs: FieldIterator over dex annotation elements and
 * over positions in a MultiValueTable, the ArrayWindowSet and KindSet iterators, and KindIterator
 * over a read-only Kotlin list and a plain array. The drain helper collects whatever an iterator
 * has left. Each test then checks end-of-iteration behaviour by expecting NoSuchElementException
 * or an unsupported remove.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import androidx.datastore.preferences.protobuf.KindSet;
import com.android.tools.smali.dexlib2.AccessFlags;
import com.android.tools.smali.dexlib2.AnnotationVisibility;
import com.android.tools.smali.dexlib2.Opcodes;
import com.android.tools.smali.dexlib2.dexbacked.DexBackedAnnotationElement;
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.android.tools.smali.dexlib2.dexbacked.DexReader;
import com.android.tools.smali.dexlib2.dexbacked.raw.ItemType;
import com.android.tools.smali.dexlib2.immutable.ImmutableAnnotation;
import com.android.tools.smali.dexlib2.immutable.ImmutableAnnotationElement;
import com.android.tools.smali.dexlib2.immutable.ImmutableClassDef;
import com.android.tools.smali.dexlib2.immutable.value.ImmutableIntEncodedValue;
import com.android.tools.smali.dexlib2.writer.io.MemoryDataStore;
import com.android.tools.smali.dexlib2.writer.pool.DexPool;
import com.google.android.gms.internal.measurement.ProtobufArrayList;
import com.google.android.gms.internal.measurement.MultiValueTable;
import com.google.android.gms.internal.measurement.ArrayWindowSet;
import com.google.android.gms.internal.measurement.TableKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import org.junit.Test;

public class IteratorsTest {
    /**
     * forEachRemaining collects only the items not yet returned, and it leaves the iterator
     * exhausted.
     */
    private static List<Object> drain(Iterator<?> iterator) {
        List<Object> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }

    @Test
    public void fieldIteratorReadsAnnotationElementsInOrder() throws Exception {
        ImmutableAnnotation annotation = new ImmutableAnnotation(AnnotationVisibility.RUNTIME, "LMark;", Set.of(
                new ImmutableAnnotationElement("x", new ImmutableIntEncodedValue(1)),
                new ImmutableAnnotationElement("y", new ImmutableIntEncodedValue(2))));
        // Writes an in-memory dex file whose only class carries the Mark annotation with elements
        // x=1 and y=2, then parses it back so that its raw annotation item can be read.
        DexPool pool = new DexPool(Opcodes.getDefault());
        pool.internClass(new ImmutableClassDef("LA;", AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;", null, null, Set.of(annotation), null, null));
        MemoryDataStore store = new MemoryDataStore();
        pool.writeTo(store);
        DexBackedDexFile dex = new DexBackedDexFile(Opcodes.getDefault(), store.getData());
        // Takes the data offset of the first annotation_item listed in the dex map.
        int offset = dex.getMapItems().stream().filter(m -> m.getType() == ItemType.ANNOTATION_ITEM).findFirst().get().getOffset();
        // annotation_item: visibility byte, then type index and element count, then the elements.
        DexReader reader = dex.getDataBuffer().readerAt(offset + 1);
        // Skips the type index. The element count read next and the reader's current offset, now
        // at the first element, are what FieldIterator needs.
        reader.readSmallUleb128();
        int count = reader.readSmallUleb128();
        FieldIterator elements = new FieldIterator(dex, dex.getDataBuffer(), reader.getOffset(), count);
        DexBackedAnnotationElement first = (DexBackedAnnotationElement) elements.next();
        assertEquals("x", first.getName());
        assertEquals(new ImmutableIntEncodedValue(1), first.getValue());
        assertEquals(new ImmutableIntEncodedValue(2), ((DexBackedAnnotationElement) elements.next()).getValue());
        assertFalse(elements.hasNext());
        // Once the given count of elements has been returned, next() throws instead of reading
        // past the item.
        assertThrows(NoSuchElementException.class, elements::next);
    }

    @Test
    public void fieldIteratorWalksOneKeysPositionsAcrossHeadAndTail() {
        // The head list and the tail list each hold three entries, and the int array is empty
        // here.
        MultiValueTable table = new MultiValueTable(new ProtobufArrayList("h0", "h1", "h2"), new ProtobufArrayList("t0", "t1", "t2"), new int[0]);
        // First position 1; each mark above moves on by its distance plus one: positions 1, 2 and 4.
        int packed = 1 | (0b101 << 6);
        // Positions 1 and 2 fall within the three head entries, giving "h1" and "h2". Position 4
        // lies past the head, so it maps to tail index 4 - 3 = 1, which is "t1".
        assertEquals(List.of("h1", "h2", "t1"), drain(new FieldIterator(table, new TableKey(String.class), packed)));
        // The entries are Strings, so with an Integer key the cast fails on next().
        assertThrows(ClassCastException.class, () -> new FieldIterator(table, new TableKey(Integer.class), 0).next());
    }

    @Test
    public void measurementSetsIterateTheirWindowAndFirstValues() {
        // The window covers index 1 up to, but not including, index 3, so it yields "b" and "c".
        Iterator<Object> window = new ArrayWindowSet(new Object[] {"a", "b", "c", "d"}, 1, 3).iterator();
        assertEquals(List.of("b", "c"), drain(window));
        assertThrows(NoSuchElementException.class, window::next);
        // With these packed entries, KindSet for key 0 yields "k0" from the head and "k1" from the
        // tail, and "k0b" is not returned.
        MultiValueTable table = new MultiValueTable(new ProtobufArrayList("k0", "k0b"), new ProtobufArrayList("k1"), new int[] {0 | (1 << 5), 2});
        assertEquals(List.of("k0", "k1"), drain(new KindSet(table, 0).iterator()));
        // remove() is unsupported on the window iterator even after it has been drained.
        assertThrows(UnsupportedOperationException.class, () -> window.remove());
    }

    @Test
    public void readOnlyListAndArrayIterators() {
        // ArraysKt.asList wraps the int array as a Kotlin read-only list, whose elements come back
        // boxed as Integers.
        KindIterator list = new KindIterator((kotlin.collections.AbstractList) kotlin.collections.ArraysKt.asList(new int[] {4, 5}));
        assertEquals(List.of(4, 5), drain(list));
        assertThrows(NoSuchElementException.class, list::next);
        // remove() fails with Kotlin's read-only collection message instead of removing anything.
        UnsupportedOperationException readOnly = assertThrows(UnsupportedOperationException.class, list::remove);
        assertEquals("Operation is not supported for read-only collection", readOnly.getMessage());

        KindIterator array = new KindIterator(new Object[] {"only"});
        assertEquals("only", array.next());
        assertThrows(NoSuchElementException.class, array::next);
        // The failed next() is undone, so the position stays at the end.
        assertEquals(1, array.index);
        assertFalse(array.hasNext());
        // A null array is rejected when the iterator is constructed, not on first use.
        assertThrows(NullPointerException.class, () -> new KindIterator((Object[]) null));
    }
}
