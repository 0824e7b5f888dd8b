// Stands in for androidx.core's font request callback holder.
package fonts;

public class FontCallbackHolder {
    public final Object callback;

    public FontCallbackHolder(Object callback) {
        this.callback = callback;
    }
}
