// Stands in for a bundled library's start latch (y7.a_2) that DeferredInit's default case waits on.
package y7;

import java.util.concurrent.CountDownLatch;

public class a_2 {
    public final CountDownLatch a = new CountDownLatch(1);
}
