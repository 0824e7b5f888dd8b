// Stands in for the supplier behind a measurement flag: it computes the flag's value.
package suppliers;

public interface ValueSupplier {
    Object getFlagValue();
}
