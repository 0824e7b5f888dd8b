/*
 * Chooses one of two actions based on which constructor built the object. The VpnOwner form stores
 * a Boolean preference under the given name. The JobController form waits for the controller's
 * state and passes the flag to setLogEnabled on the remote interface.
 */
package app.vpn

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.clash.service.JobController
import app.service.ipc.RemoteInterface
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class PreferenceLoader : Any {
    private var name: Serializable? = null
    private var owner: Any? = null
    /**
     * In case 0 this is the stored value, and in case 1 it is the argument given to setLogEnabled.
     */
    private var flag: Boolean = false

	constructor(name: String, owner: VpnOwner, flag: Boolean) {
		// Only case 0 sets name; case 1 leaves it null and never reads it.
		this.caseIndex = 0
		this.name = name
		this.owner = owner
		this.flag = flag
	}

	constructor(owner: JobController, flag: Boolean) {
		this.caseIndex = 1
		this.owner = owner
		this.flag = flag
	}

	suspend operator fun invoke(p1: Any?): Any? {
		when (caseIndex) {
		0 -> {
			val key = name as String
			val pref = booleanPreferencesKey(key)
			val context = (owner as VpnOwner).context
			val dataStore = context.dataStore
			val transform: suspend (MutablePreferences) -> Unit = { it[pref] = flag }
			dataStore.edit(transform)
			return Unit
		}
		else -> {
			// Takes the first pair from the controller's flow; a missing target or result fails with its message.
			val result = (owner as JobController).state.filterNotNull().first()
			val target = result.first
			if (target != null) {
				// The remote call is moved to Dispatchers.Default, and invoke suspends until it
				// returns.
				val value = withContext(Dispatchers.Default) { (target as RemoteInterface).setLogEnabled(flag); Unit }
				if (value != null) {
					return value
				}
			}
			throw Exception(result.second as String?)
		}
		}
	}

    private val caseIndex: Int
}
