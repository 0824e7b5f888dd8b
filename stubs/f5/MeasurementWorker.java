// Stands in for Play services' measurement worker: one thread that runs the scion's work in order.
package f5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementWorker extends MeasurementComponent {
    private volatile Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        thread = new Thread(runnable, "Measurement Worker");
        return thread;
    });

    public MeasurementWorker(Object scion) {
        super(scion);
    }

    public void enqueue(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
