/*
 * Interface with one method, size(), that returns an int.
 */
package app.core;

public interface SizeProvider {
    int size();
}
