// Stands in for Play services' result callback binder: the service's answer completes the task.
package clientapi;

import android.os.Binder;
import android.os.Parcel;

import tasks.TaskCompletionSource;

public final class ResultCallback extends Binder {
    public final int kind;
    public final TaskCompletionSource source;

    public ResultCallback(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    /** The answer is a status code: 0 completes the task, anything else fails it. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status == 0) {
            source.setResult(null);
        } else {
            source.setException(new Exception("API call failed with status " + status));
        }
        return true;
    }
}
