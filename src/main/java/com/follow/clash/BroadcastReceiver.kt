/*
 * Maps a broadcast's action to a ServiceAction and runs the matching VpnActions call in the app
 * scope.
 */
package com.follow.clash

import android.content.Context
import android.content.Intent
import app.clash.service.AppScope
import app.clash.service.ServiceAction
import app.service.VpnActions
import kotlinx.coroutines.launch

/** Runs the ServiceAction named by the broadcast's action (the notification's stop button). */
class BroadcastReceiver : android.content.BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A null action returns here. An action that names no constant makes valueOf throw
        // IllegalArgumentException.
        val action = intent.action?.let { ServiceAction.valueOf(it) } ?: return
        // Launching lets onReceive return at once. The work is not tied to the receiver.
        AppScope.INSTANCE.launch {
            when (action) {
                ServiceAction.START -> VpnActions.startVpnOnBroadcast()
                ServiceAction.STOP -> VpnActions.stopVpnOnBroadcast()
                ServiceAction.TOGGLE -> VpnActions.toggleVpn()
            }
        }
    }
}
