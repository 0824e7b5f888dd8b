/*
 * Wraps a camera's CameraCharacteristics and forwards typed key lookups to it.
 */
package platform.channel;

import android.hardware.camera2.CameraCharacteristics;

/** Reads a camera's characteristics. */
public final class CameraCharacteristicsView {
    public final CameraCharacteristics characteristics;

    public CameraCharacteristicsView(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Returns whatever CameraCharacteristics.get yields, null when the camera lacks the key.
     */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
