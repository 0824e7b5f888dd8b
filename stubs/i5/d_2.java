// Stands in for Play services' OnFailureListener.
package i5;

public interface d_2 {
    void onFailure(Exception e);
}
