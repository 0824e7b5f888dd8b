// Stands in for Firebase's inject Provider: a source of a component's instance.
package inject;

public interface ObjectProvider {
    Object get();
}
