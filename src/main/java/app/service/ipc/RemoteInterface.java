/*
 * Binder contract for a remote service: starting and stopping the VPN with a ResultInterface for
 * the outcome, registering or invoking Core methods with callbacks, installing an event listener,
 * updating the notification, toggling logging and reading the VPN start time. Only
 * updateNotification declares RemoteException.
 */
package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.follow.clash.service.models.NotificationParams;
import com.follow.clash.service.models.VpnOptions;

public interface RemoteInterface extends IInterface {
    public static final String descriptor = "com.follow.clash.service.IRemoteInterface";

    long getVpnStartTime();

    void invokeWithCallback(String method, String body, CallbackInterface callbackInterface, VoidInterface voidInterface);

    void registerCallback(String method, CallbackInterface callbackInterface);

    void setEventListener(EventInterface eventInterface);

    void setLogEnabled(boolean enabled);

    void startService(VpnOptions vpnOptions, long limit, ResultInterface resultInterface);

    void stopService(ResultInterface resultInterface);

    void updateNotification(NotificationParams notificationParams) throws RemoteException;
}
