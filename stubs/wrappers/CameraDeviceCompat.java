// Stands in for CameraX's CameraDeviceCompat implementation: the device with its parameters, or a configuration.
package wrappers;

import android.hardware.camera2.CameraDevice;
import model.SourceConfig;

public class CameraDeviceCompat {
    public final CameraDevice device;
    public final Object params;
    public final SourceConfig config;

    public CameraDeviceCompat(CameraDevice device, Object params) {
        this.device = device;
        this.params = params;
        this.config = null;
    }

    public CameraDeviceCompat(SourceConfig config) {
        this.device = null;
        this.params = null;
        this.config = config;
    }
}
