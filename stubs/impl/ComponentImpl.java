// Stands in for a Firebase component with no dependencies.
package impl;

public final class ComponentImpl {
}
