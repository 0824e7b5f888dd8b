// Stands in for a Firebase component's configuration, as its lazy provider makes it.
package wiring;

public class ComponentConfig {
}
