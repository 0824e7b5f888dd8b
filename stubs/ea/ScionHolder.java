// Stands in for a Play services one-field runnable holder (the scion a startup task works on).
package ea;

public final class ScionHolder {
    public final Object scion;

    public ScionHolder(Object b) {
        this.scion = b;
    }
}
