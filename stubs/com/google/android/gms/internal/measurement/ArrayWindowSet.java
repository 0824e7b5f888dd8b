// Stands in for Play services' window over a shared array: items [a(), b()).
package com.google.android.gms.internal.measurement;

import app.collect.KindIterator;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ArrayWindowSet extends AbstractSet<Object> {
    public final Items items;
    private final int start;
    private final int end;

    public ArrayWindowSet(Object[] items, int start, int end) {
        this.items = new Items(items);
        this.start = start;
        this.end = end;
    }

    public int startIndex() {
        return start;
    }

    public int endIndex() {
        return end;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public Iterator<Object> iterator() {
        return new KindIterator(this, 1);
    }

    /** The backing array. */
    public static final class Items {
        public final Object[] array;

        Items(Object[] items) {
            this.array = items;
        }
    }
}
