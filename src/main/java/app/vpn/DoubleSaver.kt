/*
 * Writes one fixed Double under a string key into the owner's preferences DataStore when invoked,
 * ignoring the argument and returning Unit once the edit completes.
 */
package app.vpn

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

class DoubleSaver(private val key: String, private val owner: VpnOwner, private val value: Double) {
    suspend operator fun invoke(p1: Any?): Any? {
        val pref = doublePreferencesKey(key)
        val context = owner.context
        val dataStore = context.dataStore
        val transform: suspend (MutablePreferences) -> Unit = { it[pref] = value }
        dataStore.edit(transform)
        return Unit
    }
}
