package app.service

import app.clash.service.JobController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Waits for the remote service, then reads a long from it: kind 0 the VPN start stamp, kind 1
 * what stopService answers. Fails with the service's error text when there is no remote.
 */
internal class LongQueryCoroutine(private val service: JobController, private val kind: Int) {
    suspend operator fun invoke(): Any {
        val response = service.state.filterNotNull().first()
        val remote = response.first ?: throw Exception(response.second)
        return withContext(Dispatchers.IO) {
            if (kind == 0) remote.vpnStartTime else PollingCoroutine(0, remote).invoke()
        } ?: throw Exception(response.second)
    }
}
