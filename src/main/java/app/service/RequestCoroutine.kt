package app.service

import app.clash.service.JobController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Waits for the remote service, then runs a [RequestWorker] of the given kind (0 or 1) on it.
 * Fails with the service's error text when there is no remote or no result.
 */
internal class RequestCoroutine(
    private val kind: Int,
    private val service: JobController,
    private val name: String,
    private val items: ArrayList<Any?>,
    private val callback: Function1<Any?, Unit>
) {

    suspend operator fun invoke(): Any {
        // This waits the same way as the VPN start, reading the first filtered value as remote and
        // error text.
        val response = service.state.filterNotNull().first()
        val remote = response.first ?: throw Exception(response.second as String)
        return withContext(Dispatchers.IO) {
            // Remote work runs on the IO dispatcher, and a null result fails with the service's
            // error text.
            RequestWorker(remote, name, items, callback, kind).invoke()
        } ?: throw Exception(response.second as String)
    }
}
