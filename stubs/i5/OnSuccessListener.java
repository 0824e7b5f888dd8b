// Stands in for Play services' OnSuccessListener.
package i5;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
