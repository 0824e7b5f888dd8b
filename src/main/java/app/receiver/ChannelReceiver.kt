package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope

/** Sends every broadcast it receives into the flow of [producer]. */
class ChannelReceiver(@JvmField val producer: ProducerScope<Any?>, @JvmField val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        producer.trySend(intent)
    }
}
