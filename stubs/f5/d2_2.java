// Stands in for Play services' frontend runnables; kind 3 registers a trigger with AdServices, absent here.
package f5;

public final class d2_2 implements Runnable {
    public final r2_2 frontend;
    public final int kind;

    public d2_2(r2_2 frontend, int kind) {
        this.frontend = frontend;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((m1_2) frontend.X).e0.l0.a("Register trigger: no measurement API on this device");
    }
}
