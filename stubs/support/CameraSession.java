// Stands in for CameraX's camera info that surface-combination checks read: its characteristics.
package support;

import platform.channel.CameraCharacteristicsView;

public class CameraSession {
    public final CameraCharacteristicsView characteristics;

    public CameraSession(CameraCharacteristicsView characteristics) {
        this.characteristics = characteristics;
    }
}
