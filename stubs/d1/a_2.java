// Stands in for androidx.core's Consumer.
package d1;

public interface a_2<T> {
    void accept(T value);
}
