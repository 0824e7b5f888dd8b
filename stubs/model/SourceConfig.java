// Stands in for CameraX's session/input configuration that CameraDeviceCompat wraps.
package model;

public class SourceConfig {
}
