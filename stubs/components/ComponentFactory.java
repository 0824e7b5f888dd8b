// Stands in for Firebase components' ComponentFactory: builds a component from the registry.
package components;

import registry.ComponentRegistry;

public interface ComponentFactory {
    Object createComponent(ComponentRegistry registry);
}
