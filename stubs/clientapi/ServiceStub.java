// Stands in for the generated proxy of a Play services remote interface.
package clientapi;

import android.os.IBinder;

public final class ServiceStub extends app.core.ServiceProxy {
    public ServiceStub(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
