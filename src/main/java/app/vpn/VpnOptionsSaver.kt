/*
 * Serves two jobs, chosen by the constructor. With a VpnOwner it stores the Long timeout as a
 * preference under the data string. With VpnOptions it treats data as a RemoteInterface and awaits
 * ServiceBridge.awaitInterface on an InterfaceCall built from the remote, the options and the
 * timeout.
 */
package app.vpn

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.service.ServiceBridge
import app.call.InterfaceCall
import app.service.ipc.RemoteInterface
import com.follow.clash.service.models.VpnOptions

class VpnOptionsSaver {
    private val caseIndex: Int
    /**
     * Holds the preference key in case 0 and the remote interface in case 1; options likewise
     * holds the VpnOwner or the VpnOptions.
     */
    private val data: Any?
    private val options: Any?
    private val timeout: Long

    constructor(data: Any?, options: VpnOptions, timeout: Long) {
        this.caseIndex = 1
        this.data = data
        this.options = options
        this.timeout = timeout
    }

    constructor(data: String, owner: VpnOwner, timeout: Long) {
        this.caseIndex = 0
        this.data = data
        this.options = owner
        this.timeout = timeout
    }

    suspend operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val key = data as String
                val pref = longPreferencesKey(key)
                val context = (options as VpnOwner).context
                val dataStore = context.dataStore
                val transform: suspend (MutablePreferences) -> Unit = { it[pref] = timeout }
                dataStore.edit(transform)
                return Unit
            }
        else -> {
            val remote = data as RemoteInterface
            val options = options as VpnOptions

            return ServiceBridge.awaitInterface(
                 InterfaceCall(remote, options, timeout))
        }
        }
    }
}
