// Stands in for androidx.window's WindowInfoTracker and its WindowBackend (window layout info for an Activity).
package app.layout

import android.app.Activity
import java.util.concurrent.Executor
import java.util.function.Consumer

/** No folding features exist on the device here, so the backend only keeps its consumers until they unregister. */
class WindowInfoTracker(@JvmField val backend: Backend) {
    class Backend {
        @JvmField val consumers = LinkedHashMap<Consumer<Any?>, Activity>()

        fun register(activity: Activity, executor: Executor, consumer: Consumer<Any?>) {
            synchronized(consumers) { consumers[consumer] = activity }
        }

        fun unregister(consumer: Consumer<Any?>) {
            synchronized(consumers) { consumers.remove(consumer) }
        }
    }
}
