/*
 * Stores a String under a key through VpnOwner.putString when invoked; caseIndex picks a branch,
 * but every value leads to the same call.
 */
package app.vpn

class PreferenceSaver(private val owner: VpnOwner, private val key: String, private val value: String, private val caseIndex: Int) {
    suspend operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0, 1 -> {
                VpnOwner.putString(owner, key, value)
            }
            else -> {
                VpnOwner.putString(owner, key, value)
            }
        }

        return Unit
    }
}
