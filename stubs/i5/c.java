// Stands in for Play services' OnSuccessListener.
package i5;

public interface c<T> {
    void onSuccess(T result);
}
