package l1

import androidx.datastore.core.InterProcessCoordinator
import app.platform.PlatformDispatcher

/** A store kept in a file: [coordinator] versions its writes and [cache] holds its last state. */
class c0_2(@JvmField val coordinator: InterProcessCoordinator) {
    @JvmField
    val cache = PlatformDispatcher(25)
}
