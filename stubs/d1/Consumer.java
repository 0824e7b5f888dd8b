// Stands in for androidx.core's Consumer.
package d1;

public interface Consumer<T> {
    void accept(T value);
}
