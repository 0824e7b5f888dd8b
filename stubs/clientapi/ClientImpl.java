// Stands in for a Play services API client bound to its remote service.
package clientapi;

import android.os.IBinder;

public final class ClientImpl extends gms.BaseGmsClient {
    private final ServiceStub service;

    public ClientImpl(IBinder remote, String descriptor) {
        this.service = new ServiceStub(remote, descriptor);
    }

    @Override
    public Object getService() {
        return service;
    }
}
