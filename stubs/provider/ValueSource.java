// Stands in for the javax.inject Provider that the transport runtime's generated factories implement.
package provider;

public interface ValueSource {
    Object get();
}
