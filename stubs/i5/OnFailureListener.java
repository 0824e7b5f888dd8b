// Stands in for Play services' OnFailureListener.
package i5;

public interface OnFailureListener {
    void onFailure(Exception e);
}
