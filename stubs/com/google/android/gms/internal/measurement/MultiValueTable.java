// Stands in for Play services' multi-valued table: values in two lists, and per key a packed run of positions.
package com.google.android.gms.internal.measurement;

public final class MultiValueTable {
    public final ProtobufArrayList head;
    public final ProtobufArrayList tail;
    /** Per key: the first position in the low 5 bits, the following ones marked in the bits above. */
    public final int[] keyPositions;
    /** The number of keys. */
    public final int keyCount;

    public MultiValueTable(ProtobufArrayList head, ProtobufArrayList tail, int[] keys) {
        this.head = head;
        this.tail = tail;
        this.keyPositions = keys;
        this.keyCount = keys.length;
    }

    /** The value at a position: head first, then tail. */
    public Object valueAt(int position) {
        return position < head.size() ? head.get(position) : tail.get(position - head.size());
    }
}
