// Stands in for androidx.window's close action of WindowInfoTracker's flow: unregisters the flow's consumer.
package app.layout

import java.util.function.Consumer

class LayoutCleanup(@JvmField val tracker: WindowInfoTracker, @JvmField val consumer: Consumer<Any?>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        tracker.backend.unregister(consumer)
    }
}
