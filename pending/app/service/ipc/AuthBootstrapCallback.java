package app.service.ipc;

import com.follow.clash.service.AuthBootstrapRemoteService;

/**
 * Passes each String that Core reports on to the client callback. RemoteInterfaceStub uses index 0
 * for registerCallback and 1 for invokeWithCallback; any nonzero index takes the default branch.
 */
public final class AuthBootstrapCallback implements ta.l_2 {
    public final CallbackInterface callback;
    public final int index;
    public final AuthBootstrapRemoteService service;

    public AuthBootstrapCallback(AuthBootstrapRemoteService service, CallbackInterface callbackInterface, int index) {
        this.index = index;
        this.service = service;
        this.callback = callbackInterface;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.index) {
            case 0:
                // obj must be a String; any other type throws ClassCastException here.
                bb.z_2.m(this.service, null, new CallbackTask((String) obj, this.callback, null, 0), 3);
                return ia.m_2.a;
            default:
                bb.z_2.m(this.service, null, new CallbackTask((String) obj, this.callback, null, 1), 3);
                return ia.m_2.a;
        }
    }
}
