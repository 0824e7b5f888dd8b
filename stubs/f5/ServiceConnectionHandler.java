// Stands in for Play services' measurement ServiceConnection handler.
package f5;

public final class ServiceConnectionHandler {
    public final MeasurementServiceConnector connector;

    public ServiceConnectionHandler(MeasurementServiceConnector connector) {
        this.connector = connector;
    }
}
