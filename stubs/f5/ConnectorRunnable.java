// Stands in for Play services' connector runnables; kind 0 reconnects.
package f5;

public final class ConnectorRunnable implements Runnable {
    public final MeasurementServiceConnector connector;
    public final int kind;

    public ConnectorRunnable(MeasurementServiceConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public void run() {
        connector.reconnect();
    }
}
