/*
 * Handles permission results for AppPlugin: request 1002 sets permissionHandled, and for any
 * request code the stored pendingPermission callback runs once and is cleared.
 */
package app.clash.platform;

import kotlin.jvm.functions.Function0;

import x9.RequestPermissionsResultListener;

public final class PermissionResultHandler implements RequestPermissionsResultListener {
    public final AppPlugin host;

    public PermissionResultHandler(AppPlugin host) {
        this.host = host;
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppPlugin plugin = this.host;
        if (requestCode == 1002) {
            plugin.permissionHandled = true;
        }
        Function0 pending = plugin.pendingPermission;
        if (pending != null) {
            pending.invoke();
        }
        // Cleared after running, so a later result cannot invoke the same callback again;
        // returning true claims every request code.
        plugin.pendingPermission = null;
        return true;
    }
}
