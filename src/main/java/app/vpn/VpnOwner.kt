package app.vpn

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/** The app's preference store, reached through [context]. */
class VpnOwner(val context: Context) {
    companion object {
        suspend fun putString(owner: VpnOwner, key: String, value: String): Boolean {
            owner.context.dataStore.edit { it[stringPreferencesKey(key)] = value }
            return true
        }

        /** Every stored preference whose key is in [allowList], by key name. */
        suspend fun updateList(owner: VpnOwner, allowList: List<String>): Map<String, Any> =
            owner.context.dataStore.data.first().asMap()
                .filterKeys { it.name in allowList }
                .mapKeys { it.key.name }
    }
}
