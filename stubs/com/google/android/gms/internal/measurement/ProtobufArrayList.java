// Stands in for Play services' protobuf array list: its size and items.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Arrays;

public final class ProtobufArrayList {
    private final ArrayList<Object> items;

    public ProtobufArrayList(Object... items) {
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public int size() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }
}
