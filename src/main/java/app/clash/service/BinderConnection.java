/*
 * Turns Android service-binding callbacks into a channel of (binder, message) pairs. A connected
 * binder arrives with an empty message, while a null binder or a disconnect arrives as null with a
 * reason.
 */
package app.clash.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import kotlin.Pair;

import kotlinx.coroutines.channels.SendChannel;

public final class BinderConnection implements ServiceConnection {
  public final SendChannel<Pair<IBinder, String>> callback;

  public BinderConnection(SendChannel<Pair<IBinder, String>> callback) {
    this.callback = callback;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    final var callback = this.callback;
    if (binder != null) {
      try {
        // Nothing in this block declares RemoteException; this keeps the handler legal.
        if (false) {
          throw (RemoteException) null;
        }
        // offer does not suspend and its result is ignored, so a pair the channel cannot accept at
        // once is not delivered.
        callback.offer(new Pair<>(
            binder,
            ""));
      } catch (RemoteException e) {
        callback.offer(new Pair<>(
            null,
            "Failed to link to death: " + e.getMessage()));
      }
    } else callback.offer(new Pair<>(null, "Binder empty"));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    callback.offer(new Pair<>(null, "Service disconnected"));
  }
}
