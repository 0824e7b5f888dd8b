package com.follow.clash.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.service.ipc.RemoteInterfaceStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** The :auth process's entry: Core calls only, no VPN; stopping it ends the process. */
class AuthBootstrapRemoteService : Service(), CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {
    override fun onBind(intent: Intent?): IBinder = RemoteInterfaceStub(this, 0)

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
