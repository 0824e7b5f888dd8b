// Stands in for androidx.window's layout-info callback inside WindowInfoTracker's flow: sends each layout info into the flow.
package app.layout

import java.util.function.Consumer
import kotlinx.coroutines.channels.ProducerScope

class ChannelConsumer(@JvmField val producer: ProducerScope<Any?>, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        producer.trySend(value)
    }
}
