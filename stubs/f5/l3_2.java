// Stands in for Play services' connector runnables; kind 0 reconnects.
package f5;

public final class l3_2 implements Runnable {
    public final n3_2 connector;
    public final int kind;

    public l3_2(n3_2 connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public void run() {
        connector.reconnect();
    }
}
