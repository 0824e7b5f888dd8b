// Stands in for Play services' key-set view of a multi-valued table: the first value of each key.
package androidx.datastore.preferences.protobuf;

import com.google.android.gms.internal.measurement.oh;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class g1_2 extends AbstractSet<Object> {
    public final Object Y;
    public final int kind;

    public g1_2(Object table, int kind) {
        this.Y = table;
        this.kind = kind;
    }

    @Override
    public int size() {
        return ((oh) Y).e;
    }

    @Override
    public Iterator<Object> iterator() {
        oh table = (oh) Y;
        ArrayList<Object> firstValues = new ArrayList<>();
        for (int key = 0; key < table.e; key++) {
            firstValues.add(table.d(table.d[key] & 31));
        }
        return Collections.unmodifiableList(firstValues).iterator();
    }
}
