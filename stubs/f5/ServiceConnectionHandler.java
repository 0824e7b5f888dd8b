// Stands in for Play services' measurement ServiceConnection handler.
package f5;

public final class ServiceConnectionHandler {
    public final MeasurementServiceConnector c;

    public ServiceConnectionHandler(MeasurementServiceConnector connector) {
        this.c = connector;
    }
}
