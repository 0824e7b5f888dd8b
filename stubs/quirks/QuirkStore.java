// Stands in for CameraX's device quirks: the quirks that apply to this device.
package quirks;

import java.util.ArrayList;
import java.util.List;

public class QuirkStore {
    /** The quirks of the running device; none are known for it here. */
    public static volatile QuirkStore current = new QuirkStore(new ArrayList<>());

    public final List<Object> quirks;

    public QuirkStore(List<Object> quirks) {
        this.quirks = quirks;
    }

    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
