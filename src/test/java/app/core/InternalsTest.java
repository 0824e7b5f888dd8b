/*
 * Covers internal helpers: cursors and a list iterator reading a dex encoded_array, a lenient
 * formatter, a string interleaver, a lazy factory, a multimap value-list view, SwitchTask kind 2
 * with no alternative names, and the Gson names of SelectionAction. The dex test reads the file
 * built by dexWithStaticValues, whose three static fields give an encoded array holding int 7,
 * string "x" and long 9.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.clash.service.SelectionAction;
import app.clash.service.SwitchTask;
import app.collect.BaseCursor;
import app.collect.PageCursor;
import app.collect.RangeListIterator;
import com.android.tools.smali.dexlib2.AccessFlags;
import com.android.tools.smali.dexlib2.Opcodes;
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.android.tools.smali.dexlib2.dexbacked.raw.ItemType;
import com.android.tools.smali.dexlib2.immutable.ImmutableClassDef;
import com.android.tools.smali.dexlib2.immutable.ImmutableField;
import com.android.tools.smali.dexlib2.immutable.value.ImmutableIntEncodedValue;
import com.android.tools.smali.dexlib2.immutable.value.ImmutableLongEncodedValue;
import com.android.tools.smali.dexlib2.immutable.value.ImmutableStringEncodedValue;
import com.android.tools.smali.dexlib2.iface.value.EncodedValue;
import com.android.tools.smali.dexlib2.writer.io.MemoryDataStore;
import com.android.tools.smali.dexlib2.writer.pool.DexPool;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.Json;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InternalsTest {

    private static DexBackedDexFile dexWithStaticValues() throws Exception {
        int flags = AccessFlags.PUBLIC.getValue() | AccessFlags.STATIC.getValue();
        List<ImmutableField> fields = List.of(
                new ImmutableField("LA;", "a", "I", flags, new ImmutableIntEncodedValue(7), null, null),
                new ImmutableField("LA;", "b", "Ljava/lang/String;", flags, new ImmutableStringEncodedValue("x"), null, null),
                new ImmutableField("LA;", "c", "J", flags, new ImmutableLongEncodedValue(9L), null, null));
        DexPool pool = new DexPool(Opcodes.getDefault());
        pool.internClass(new ImmutableClassDef("LA;", AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;", null, null, null, fields, null));
        MemoryDataStore store = new MemoryDataStore();
        pool.writeTo(store);
        // Only the first getSize() bytes of the store's buffer are written data, so the copy is
        // cut to that length before parsing.
        return new DexBackedDexFile(Opcodes.getDefault(), Arrays.copyOf(store.getBuffer(), store.getSize()));
    }

    private static int encodedArrayOffset(DexBackedDexFile dex) {
        // Returns the offset of the first encoded_array_item in the map list. That item starts
        // with its value count as a uleb128, followed by the values.
        return dex.getMapItems().stream().filter(m -> m.getType() == ItemType.ENCODED_ARRAY_ITEM).findFirst().get().getOffset();
    }

    @Test
    public void readsEncodedArrayWithCursors() throws Exception {
        DexBackedDexFile dex = dexWithStaticValues();
        int offset = encodedArrayOffset(dex);
        PageCursor cursor = new PageCursor(dex, offset);
        // The cursor reads the count of 3 from the item header when it is constructed.
        assertEquals(3, cursor.size());
        assertEquals(new ImmutableIntEncodedValue(7), cursor.nextItem());
        // skip() passes over "x" without returning it, so the next item is the long.
        cursor.skip();
        assertEquals(new ImmutableLongEncodedValue(9L), cursor.nextItem());
        // Past the last value, nextItem() returns null rather than throwing, and a further skip()
        // leaves the index at the count.
        assertNull(cursor.nextItem());
        cursor.skip();
        assertEquals(3, cursor.index);
        // EMPTY is a shared cursor with no items.
        assertEquals(0, BaseCursor.EMPTY.size());
        assertNull(BaseCursor.EMPTY.nextItem());

        // offset + 1 skips the count, which fits in a single uleb128 byte because it is 3. The
        // count is passed in separately.
        RangeListIterator items = new RangeListIterator(dex, dex.getDataBuffer(), offset + 1, 3);
        assertEquals(new ImmutableIntEncodedValue(7), items.next());
        assertEquals(new ImmutableStringEncodedValue("x"), items.next());
        // previous() rewinds and re-reads up to the previous item, leaving the reader before it.
        assertEquals(new ImmutableStringEncodedValue("x"), items.previous());
        assertEquals(1, items.nextIndex());
        assertEquals(0, items.previousIndex());
        assertEquals(new ImmutableStringEncodedValue("x"), items.next());
        assertEquals(new ImmutableLongEncodedValue(9L), (EncodedValue) items.next());
        assertFalse(items.hasNext());
        try {
            items.next();
            throw new AssertionError();
        } catch (NoSuchElementException expected) {
        }
    }

    /**
     * toString() throws, to show that the formatter catches failures from an argument's
     * toString().
     */
    private static class Bad {
        @Override
        public String toString() {
            throw new IllegalStateException();
        }
    }

    @Test
    public void formatsLeniently() {
        // An argument left over after all placeholders are used is appended in square brackets.
        assertEquals("a 1 b [2]", LenientFormatter.lenientFormat("a %s b", 1, 2));
        // A missing argument leaves its %s in place, and a null argument prints as "null".
        assertEquals("null and %s", LenientFormatter.lenientFormat("%s and %s", (Object) null));
        Bad bad = new Bad();
        // The substitute text is the class name and identity hash in the form Object.toString()
        // gives, followed by the name of the exception that was thrown.
        String expected = "<" + Bad.class.getName() + "@" + Integer.toHexString(System.identityHashCode(bad))
                + " threw java.lang.IllegalStateException>";
        assertEquals("x " + expected, LenientFormatter.lenientFormat("x %s", bad));
    }

    @Test
    public void interleavesStrings() {
        // Characters alternate starting with the first string, which may be one character longer
        // than the second, as with "ace" and "bd".
        assertEquals("abcde", StringInterleaver.interleave("ace", "bd"));
        assertEquals("abcd", StringInterleaver.interleave("ac", "bd"));
        // For "a" against "bcd" the lengths don't fit, so the result is null and "Invalid input
        // received" is logged.
        assertNull(StringInterleaver.interleave("a", "bcd"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Invalid input received".equals(l.msg)));
    }

    @Test
    public void lazyComputesOnceInEveryMode() {
        // Each thread-safety mode is tried, so every Lazy the factory returns must wait until the
        // first getValue() and run the initializer exactly once.
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            AtomicInteger runs = new AtomicInteger();
            Lazy lazy = LazyFactory.create(mode, runs::incrementAndGet);
            assertFalse(lazy.isInitialized());
            assertEquals(1, lazy.getValue());
            assertEquals(1, lazy.getValue());
            assertEquals(1, runs.get());
        }
    }

    @Test
    public void valueListKeepsMultimapCountAndKeys() {
        Map<Object, Object> map = new HashMap<>();
        MapBasedMultimap multimap = new MapBasedMultimap(map);
        // The view starts with an empty list for key "k". The adds put the key into the backing
        // map with the values in order.
        MultimapValueList view = new MultimapValueList(multimap, "k", new ArrayList<>(), null);
        view.add("a");
        view.addAll(List.of("b", "c"));
        assertEquals(List.of("a", "b", "c"), map.get("k"));
        // totalSize follows every add and removal made through the view, its sublists and its
        // iterators.
        assertEquals(3, multimap.totalSize);
        List sub = view.subList(1, 3);
        // Sublists of the view are RandomAccessSublist, and removing through one lowers the
        // multimap's count.
        assertTrue(sub instanceof RandomAccessSublist);
        sub.remove(0);
        assertEquals(2, multimap.totalSize);
        Iterator it = view.iterator();
        it.next();
        it.remove();
        it.next();
        // Removing the last value through the iterator drops the key from the map.
        it.remove();
        assertEquals(0, multimap.totalSize);
        assertFalse(map.containsKey("k"));
        ListIterator listIterator = view.listIterator();
        // Adding through a list iterator on the emptied view puts the key back with the new value.
        listIterator.add("d");
        assertEquals(List.of("d"), map.get("k"));
        assertEquals(1, multimap.totalSize);
    }

    @Test
    public void viewsFailOnceTheKeyGetsAnotherCollection() {
        Map<Object, Object> map = new HashMap<>();
        MultimapValueList view = new MultimapValueList(new MapBasedMultimap(map), "k", new ArrayList<>(), null);
        List sub = view.subList(0, 0);
        Iterator it = view.iterator();
        // The sublist and iterator were taken before the map got a different list under "k". The
        // view itself then reads the new list, while both derived views throw
        // ConcurrentModificationException on their next use.
        map.put("k", new ArrayList<>(List.of("other")));
        assertEquals(1, view.size());
        try {
            sub.size();
            throw new AssertionError();
        } catch (ConcurrentModificationException expected) {
        }
        try {
            it.hasNext();
            throw new AssertionError();
        } catch (ConcurrentModificationException expected) {
        }
    }

    @Test
    public void jsonKeysAndNoAlternativeNames() {
        // A primitive string descriptor has no elements, so kind 2 returns an empty map.
        Object noNames = new SwitchTask(SerialDescriptorsKt.PrimitiveSerialDescriptor("text", PrimitiveKind.STRING.INSTANCE), Json.Default, 2).invoke();
        assertEquals(Map.of(), noNames);
        // Gson writes ACCEPT_SELECTED as "acceptSelected" and reads "rejectSelected" back as
        // REJECT_SELECTED.
        assertEquals("\"acceptSelected\"", new Gson().toJson(SelectionAction.ACCEPT_SELECTED));
        assertEquals(SelectionAction.REJECT_SELECTED, new Gson().fromJson("\"rejectSelected\"", SelectionAction.class));
    }
}
