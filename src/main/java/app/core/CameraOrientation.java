/*
 * Converts surface-rotation codes to degrees and combines a source and destination rotation into
 * one relative image rotation, debug-logging the inputs and the result when the logger enables the
 * tag.
 */
package app.core;

import diagnostics.ErrorReporter;

public abstract class CameraOrientation {

    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        if (isOppositeFacing) {
            // Adding 360 before % keeps the result non-negative for inputs below 360, since Java's
            // % keeps the sign of the dividend: source 90 and dest 270 give (-180 + 360) % 360 =
            // 180.
            result = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
        } else {
            // The same-facing case adds the two angles: 90 + 270 = 360, which wraps to 0.
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        if (CameraLogger.isLoggable(2, CameraLogger.normalizeTag("CameraOrientationUtil"))) {
            CameraLogger.debug("CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result);
        }
        return result;
    }

    public static int surfaceRotationToDegrees(int rotation) {
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation == 3) {
                        return 270;
                    }
                    ErrorReporter.report("Unsupported surface rotation: " + rotation);
                    return 0;
                }
                return 180;
            }
            return 90;
        }
        return 0;
    }
}
