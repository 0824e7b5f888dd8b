// Stands in for a Play services API callback handle.
package k4;

public final class ApiCallbackHandle {
}
