// Stands in for a Firebase component built over a dependency taken from the registry.
package registered;

public final class RegistryComponent {
    public final Object dependency;

    public RegistryComponent(Object dependency) {
        this.dependency = dependency;
    }
}
