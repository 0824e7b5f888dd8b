// Stands in for CameraX's ResolutionInfoInternal: resolution, crop rectangle and rotation.
package camera;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

public class FrameSpec {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    public FrameSpec(Size resolution, Rect cropRect, int rotationDegrees) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FrameSpec)) {
            return false;
        }
        FrameSpec spec = (FrameSpec) other;
        return resolution.equals(spec.resolution) && cropRect.equals(spec.cropRect)
                && rotationDegrees == spec.rotationDegrees;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, cropRect, rotationDegrees);
    }

    @Override
    public String toString() {
        return "FrameSpec{resolution=" + resolution + ", cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + "}";
    }
}
