/*
 * Static helpers: joining three strings, and building annotation property maps as a mutable
 * one-entry map or an unmodifiable snapshot.
 */
package base;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Utils {
    private Utils() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** The property map of a field descriptor holding one annotation under its type. */
    public static HashMap<Class<?>, Object> singletonProperty(Class<?> annotationType, Annotation property) {
        HashMap<Class<?>, Object> properties = new HashMap<>();
        properties.put(annotationType, property);
        return properties;
    }

    public static Map<Class<?>, Object> immutableCopy(Map<Class<?>, Object> properties) {
        // Copies first, so later changes to the given map do not show through the returned view.
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
