/*
 * Binder contract carrying one long value, used to report the outcome of startService and
 * stopService.
 */
package app.service.ipc;

import android.os.IInterface;

public interface ResultInterface extends IInterface {
    public static final String descriptor = "com.follow.clash.service.IResultInterface";

    void reportResult(long value);
}
