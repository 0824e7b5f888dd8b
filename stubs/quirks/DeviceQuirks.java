// Stands in for CameraX's device quirks: the quirks that apply to this device.
package quirks;

import java.util.ArrayList;
import java.util.List;

public class DeviceQuirks {
    /** The quirks of the running device; none are known for it here. */
    public static volatile DeviceQuirks current = new DeviceQuirks(new ArrayList<>());

    public final List<Object> quirks;

    public DeviceQuirks(List<Object> quirks) {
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
