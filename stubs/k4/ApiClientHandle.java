// Stands in for a Play services API client handle.
package k4;

public final class ApiClientHandle {
}
