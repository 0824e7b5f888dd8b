package app.service

import app.service.ipc.CallbackInterfaceStub
import app.service.ipc.RemoteInterface

/** Registers [callback] for [name] on the remote; each text Core reports there reaches it. */
internal class RequestWorker(
    private val remote: Any,
    private val name: String,
    private val items: ArrayList<Any?>,
    private val callback: Function1<Any?, Unit>,
    private val kind: Int
) {
    operator fun invoke(): Any {
        (remote as RemoteInterface).registerCallback(name, CallbackInterfaceStub(items, callback))
        return Unit
    }
}
