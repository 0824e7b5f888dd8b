// Stands in for Play services' key-set view of a multi-valued table (the first value of each key) and, as kind 5, for a dex file's set of classes.
package androidx.datastore.preferences.protobuf;

import app.collect.KindIterator;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;

import com.google.android.gms.internal.measurement.MultiValueTable;

import java.util.AbstractSet;
import java.util.Iterator;

public final class KindSet extends AbstractSet<Object> {
    public final Object source;
    public final int kind;

    public KindSet(Object table, int kind) {
        this.source = table;
        this.kind = kind;
    }

    @Override
    public int size() {
        return kind == 5 ? ((DexBackedDexFile) source).getClassSection().size() : ((MultiValueTable) source).keyCount;
    }

    @Override
    public Iterator<Object> iterator() {
        return new KindIterator(this, kind == 5 ? 0 : 2);
    }
}
