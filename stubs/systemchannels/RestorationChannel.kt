// Stands in for Flutter's RestorationChannel: the restoration data the framework stores and asks back for.
package systemchannels

import results.CallResult

class RestorationChannel(@JvmField val waitForData: Boolean) {
    @JvmField var data: ByteArray? = null
    @JvmField var dataReceived = false
    @JvmField var engineRequested = false
    @JvmField var pendingResult: CallResult? = null

    companion object {
        /** The reply to a "get": restoration is enabled, with the data held so far. */
        @JvmStatic
        fun pack(data: ByteArray?): Map<String, Any?> = hashMapOf("enabled" to true, "data" to data)
    }
}
