// Stands in for CameraX's resolution info value (ResolutionInfo internal): resolution, crop rect and rotation.
package camera

import android.graphics.Rect
import android.util.Size

data class FrameSpec(val resolution: Size, val cropRect: Rect, val rotationDegrees: Int)
