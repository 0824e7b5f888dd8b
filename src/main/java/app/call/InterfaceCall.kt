/*
 * Packages one remote start or stop call as a function of its callback, so a caller can build the
 * call first and pass the callback in later; invoke picks the remote method from kind.
 */
package app.call

import app.service.RemoteCallback
import app.service.ipc.RemoteInterface
import com.follow.clash.service.models.VpnOptions

/** kind 0: startService with the options and timeout; kind 1: stopService. Both answer through the callback. */
class InterfaceCall private constructor(
    private val remote: RemoteInterface,
    private val options: VpnOptions?,
    private val timeout: Long,
    private val kind: Int
) : (RemoteCallback) -> Unit {

    constructor(remote: RemoteInterface, options: VpnOptions, timeout: Long) : this(remote, options, timeout, 0)

    constructor(remote: RemoteInterface, kind: Int) : this(remote, null, 0L, kind)

    /**
     * Only kind 0 starts the service; every other kind, not just 1, calls stopService and ignores
     * the options and timeout.
     */
    override fun invoke(callback: RemoteCallback) {
        if (kind == 0) {
            remote.startService(options, timeout, callback)
        } else {
            remote.stopService(callback)
        }
    }
}
