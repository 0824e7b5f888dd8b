// Stands in for Play services' OnCanceledListener.
package tasks;

public interface OnCanceledListener {
    void onCanceled();
}
