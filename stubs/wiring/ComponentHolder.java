// Stands in for a Firebase component built from its configuration.
package wiring;

public final class ComponentHolder {
    public final ComponentConfig config;

    public ComponentHolder(ComponentConfig config) {
        this.config = config;
    }
}
