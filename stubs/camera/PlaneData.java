// Stands in for CameraX's ImageProxy.PlaneProxy.
package camera;

import java.nio.ByteBuffer;

public interface PlaneData {
    int getRowStride2();

    int getPixelStride2();

    ByteBuffer getBuffer2();
}
