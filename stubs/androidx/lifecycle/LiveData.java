// Stands in for AndroidX LiveData: its data lock, pending value and setValue.
package androidx.lifecycle;

public class LiveData {
    /** Marks that no value is pending. */
    public static final Object NOT_SET = new Object();

    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;
    public Object value;
    public int version;

    /** Sets the value observers see. */
    public void setValue(Object value) {
        this.value = value;
        version++;
    }
}
