package app.service.ipc;

import com.follow.clash.service.RemoteService;

/**
 * Same as AuthBootstrapCallback, but for RemoteService. Here invokeWithCallback uses index 0 and
 * registerCallback uses index 1, giving CallbackTask kinds 3 and 2.
 */
public final class RemoteServiceCallback implements ta.l_2 {
    public final CallbackInterface callback;
    public final int index;
    public final RemoteService service;

    public RemoteServiceCallback(RemoteService remoteService, CallbackInterface callbackInterface, int index) {
        this.index = index;
        this.service = remoteService;
        this.callback = callbackInterface;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.index) {
            case 0:
                bb.z_2.m(this.service, null, new CallbackTask((String) obj, this.callback, null, 3), 3);
                return ia.m_2.a;
            default:
                bb.z_2.m(this.service, null, new CallbackTask((String) obj, this.callback, null, 2), 3);
                return ia.m_2.a;
        }
    }
}
