// Stands in for Play services' API client: disconnects, keeping the reason.
package j4;

public class ApiClient {
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
    }
}
