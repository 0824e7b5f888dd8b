// Stands in for a bundled library's start latch (y7.StartLatch) that DeferredInit's default case waits on.
package y7;

import java.util.concurrent.CountDownLatch;

public class StartLatch {
    public final CountDownLatch latch = new CountDownLatch(1);
}
