package app.vpn

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.clash.service.JobController
import app.flow.DerivedFlow
import app.service.ControllerTask
import bb.i0_2
import eb.c0_2
import java.io.Serializable
import kotlinx.coroutines.withContext

class PreferenceLoader : Any {
    private var name: Serializable? = null
    private var owner: Any? = null
    private var flag: Boolean = false

	/**
	 * Case 0 stores flag under a boolean preference key named by name.
	 */
	constructor(name: String, owner: VpnOwner, flag: Boolean) {
		this.caseIndex = 0
		this.name = name
		this.owner = owner
		this.flag = flag
	}

	/**
	 * Case 1 runs a ControllerTask with flag against the controller's current target.
	 */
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
			val transform = BooleanPreferenceUpdate(pref, flag, null)
			dataStore.edit(transform)
			return Unit
		}
		else -> {
			// Takes the first pair from the controller's flow; a missing target or result fails with its message.
			val result = c0_2.e(DerivedFlow((owner as JobController).stateFlow, 9)) as Pair<*, *>
			val target = result.first
			// A null target or a null task result both fall through to the exception, with the
			// pair's second value as its message.
			if (target != null) {
				val value = withContext(i0_2.a, ControllerTask(target, null, flag))
				if (value != null) {
					return value
				}
			}
			throw Exception(result.second as String?)
		}
		}
	}

    /**
     * Assigned in each constructor and never changed afterwards.
     */
    private val caseIndex: Int
}
