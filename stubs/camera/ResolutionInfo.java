// Stands in for CameraX's ResolutionInfoInternal: resolution, crop rectangle and rotation.
package camera;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

public class ResolutionInfo {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    /**
     * This constructor accepts a null resolution or crop rectangle, unlike CameraX's AutoValue
     * class, which throws NullPointerException.
     */
    public ResolutionInfo(Size resolution, Rect cropRect, int rotationDegrees) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ResolutionInfo)) {
            return false;
        }
        ResolutionInfo spec = (ResolutionInfo) other;
        return resolution.equals(spec.resolution) && cropRect.equals(spec.cropRect)
                && rotationDegrees == spec.rotationDegrees;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, cropRect, rotationDegrees);
    }

    @Override
    public String toString() {
        return "ResolutionInfo{resolution=" + resolution + ", cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + "}";
    }
}
