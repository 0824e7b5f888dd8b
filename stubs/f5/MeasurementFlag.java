// Stands in for Play services' measurement flag: its supplier's value, else its default.
package f5;

import suppliers.ValueSupplier;

/**
 * A non-null override wins, then the supplier's non-null value, else default.
 */
public final class MeasurementFlag {
    public final String name;
    public final Object defaultValue;
    public final ValueSupplier supplier;

    public MeasurementFlag(String name, Object defaultValue, ValueSupplier supplier) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.supplier = supplier;
    }

    public Object getValue(Object override) {
        if (override != null) {
            return override;
        }
        Object value = supplier == null ? null : supplier.getFlagValue();
        return value != null ? value : defaultValue;
    }
}
