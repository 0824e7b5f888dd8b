// Stands in for Firebase components' container: one instance per component type.
package registry;

import java.util.concurrent.ConcurrentHashMap;

public final class ComponentRegistry {
    private final ConcurrentHashMap<Class<?>, Object> components = new ConcurrentHashMap<>();

    public void put(Class<?> type, Object component) {
        components.put(type, component);
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
