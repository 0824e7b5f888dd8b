/*
 * A screen-less activity that turns its launching intent's action into a VPN start, stop or
 * toggle, runs that on the app-wide coroutine scope and closes at once.
 */
package com.follow.clash

import android.app.Activity
import android.os.Bundle
import app.clash.service.AppScope
import app.clash.service.ServiceAction
import app.service.VpnActions
import kotlinx.coroutines.launch

/** Runs the ServiceAction named by the intent's action, then closes. */
class TempActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing action gives null and nothing runs, while a name that matches no ServiceAction
        // constant makes valueOf throw.
        val action = intent.action?.let { ServiceAction.valueOf(it) }
        AppScope.INSTANCE.launch {
            when (action) {
                ServiceAction.START -> VpnActions.startVpn()
                ServiceAction.STOP -> VpnActions.stopVpn()
                ServiceAction.TOGGLE -> VpnActions.toggleVpn()
                null -> Unit
            }
        }
        // This does not wait for the launched work, which lives in AppScope rather than in the
        // activity.
        finish()
    }
}
