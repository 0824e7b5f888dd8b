// Stands in for ML Kit's logging option holder: a kind and the value it holds.
package holders;

public class Holder {
    public final int kind;
    public Object value;

    public Holder(int kind) {
        this.kind = kind;
    }
}
