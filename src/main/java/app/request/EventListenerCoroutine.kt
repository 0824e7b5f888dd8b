package app.request

import app.clash.service.JobController
import app.service.ipc.EventInterfaceStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Hands Core's events to [params], message by message ([values] holds the parts), or clears the listener when null. */
class EventListenerCoroutine(
    private val service: JobController,
    private val params: ((Any?) -> Unit)?,
    private val values: HashMap<Any?, Any?>
) {
    suspend operator fun invoke(): Any {
        val response = service.state.filterNotNull().first()
        val remote = response.first ?: throw Exception(response.second)
        return withContext(Dispatchers.IO) {
            remote.setEventListener(params?.let { EventInterfaceStub(values, it) })
            Unit
        }
    }
}
