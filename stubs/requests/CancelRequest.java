// Stands in for a measurement-manager request type that the app never creates.
package requests;

public final class CancelRequest {
}
