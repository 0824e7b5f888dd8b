package app.service

import app.service.ipc.ResultInterfaceStub
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes the waiting call with the long the service reports. */
class RemoteCallback(private val cont: CancellableContinuation<Any?>) : ResultInterfaceStub() {
    override fun reportResult(value: Long) {
        if (cont.isActive) {
            cont.resume(value)
        }
    }
}
