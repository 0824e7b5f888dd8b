// Stands in for the ad-measurement back end behind AndroidX MeasurementManager: keeps what is registered.
package requests

import android.net.Uri
import android.view.InputEvent

open class RequestManager {
    @JvmField val registered = ArrayList<Pair<Uri, InputEvent?>>()

    open suspend fun registerEvent(uri: Uri, event: InputEvent?) {
        registered.add(uri to event)
    }

    open suspend fun registerUri(uri: Uri) {
        registered.add(uri to null)
    }

    /** 0: measurement is not enabled on this device. */
    open suspend fun status(): Int = 0
}
