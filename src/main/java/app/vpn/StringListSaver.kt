/*
 * Edits the owner's preferences from a list of strings. In case 0 it removes the Boolean entry
 * named by each string, and any other caseIndex hands the list to VpnOwner.updateList.
 */
package app.vpn

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

class StringListSaver(private val owner: VpnOwner, private val values: List<String>, private val caseIndex: Int) {
    suspend operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val context = owner.context
                val dataStore = context.dataStore
                // All removals happen inside one edit call, so they are written together.
                val transform: suspend (MutablePreferences) -> Unit = { prefs -> values.forEach { prefs.remove(booleanPreferencesKey(it)) } }
                val result = dataStore.edit(transform)
                return result
            }
        else -> {
            val  result = VpnOwner.updateList(owner, values)
            return result
        }

        }
    }
}
