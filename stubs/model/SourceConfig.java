// Stands in for CameraX's session/input configuration that DeviceCompat wraps.
package model;

public class SourceConfig {
}
