package app.clash.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import base.ResultPair;

import channel.ResultSink;

import text.TextJoin;

/**
 * Reports each connection event to the sink as a binder plus message. An empty message means
 * success, and a null binder always comes with text.
 */
public final class BinderConnection implements ServiceConnection {
  public final ResultSink callback;

  public BinderConnection(ResultSink callback) {
    this.callback = callback;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    final var callback = this.callback;
    // A null binder is reported as "Binder empty" with no binder.
    if (binder != null) {
      try {
        // Nothing in this block declares RemoteException; this keeps the handler legal.
        if (false) {
          throw (RemoteException) null;
        }
        callback.offer(new ResultPair(
            binder,
            ""));
      } catch (RemoteException e) {
        callback.offer(new ResultPair(
            null,
            TextJoin.concat("Failed to link to death: ", e.getMessage())));
      }
    } else callback.offer(new ResultPair(null, "Binder empty"));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // Disconnection sends another result, so the sink can receive more than one over a
    // connection's life.
    callback.offer(new ResultPair(null, "Service disconnected"));
  }
}
