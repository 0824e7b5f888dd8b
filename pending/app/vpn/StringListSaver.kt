package app.vpn

import androidx.datastore.preferences.core.edit
import bb.x0_2

class StringListSaver(private val owner: VpnOwner, private val values: List<String>, private val caseIndex: Int) {
    suspend operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Case 0 returns the Preferences that DataStore produced from the edit. Other cases
            // return the result of VpnOwner.updateList.
            0 -> {
                val context = owner.context
                val dataStore = context.dataStore
                val transform = x0_2(values, null, 2)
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
