/*
 * Holds the Holder's value, cast to ModuleOptions at construction.
 */
package app.core;

import holders.Holder;

public final class ValueHolder {
    public final ModuleOptions value;

    public ValueHolder(Holder holder) {
        this.value = (ModuleOptions) holder.value;
    }
}
