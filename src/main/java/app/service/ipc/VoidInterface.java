package app.service.ipc;

import android.os.IInterface;

/**
 * Told once an invoked method has been handed to Core. Its token is
 * "com.follow.clash.service.IVoidInterface".
 */
public interface VoidInterface extends IInterface {
    void signal();
}
