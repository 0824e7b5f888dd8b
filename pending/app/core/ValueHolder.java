package app.core;

import holder.Holder;

public final class ValueHolder {
    public final StoredValue value;

    /**
     * A holder value of another type throws ClassCastException here.
     */
    public ValueHolder(Holder holder) {
        this.value = (StoredValue) holder.value;
    }
}
