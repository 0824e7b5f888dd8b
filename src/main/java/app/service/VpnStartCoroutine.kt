package app.service

import app.clash.service.JobController
import app.vpn.VpnOptionsSaver
import com.follow.clash.service.models.VpnOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Waits for the remote service, then starts the VPN on it with [options] and [timeout].
 * Fails with the service's error text when there is no remote or no result.
 */
internal class VpnStartCoroutine(
    private val scope: JobController,
    private val options: VpnOptions,
    private val timeout: Long
) {

    suspend operator fun invoke(): Any {
        // The first value that passes the filter is read as a pair of remote and error text.
        val service = scope.state.filterNotNull().first()
        val remote = service.first ?: throw Exception(service.second as String)
        return withContext(Dispatchers.IO) {
            // A null result fails with the same text as a missing remote.
            VpnOptionsSaver(remote, options, timeout).invoke(null)
        } ?: throw Exception(service.second as String)
    }
}
