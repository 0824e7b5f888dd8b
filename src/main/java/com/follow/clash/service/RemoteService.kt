package com.follow.clash.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.service.ipc.RemoteInterfaceStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** The :remote process's entry: its binder runs Core and the VPN for the app. */
class RemoteService : Service(), CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {
    override fun onBind(intent: Intent?): IBinder = RemoteInterfaceStub(this, 1)

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
