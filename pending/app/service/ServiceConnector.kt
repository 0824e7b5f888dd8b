package app.service

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.connection.ChannelConnection
import app.connection.ServiceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Waits until [client] reports a service or an error, then runs the call on the service off the main thread.
 * Throws with the reported error when there is no service or the call gives no result.
 */
suspend fun callService(
    client: ServiceClient,
    method: String,
    argument: String,
    extras: ArrayList<*>,
    onProgress: (Any?) -> Unit,
    onCancel: () -> Unit
): Any = coroutineScope {
    // Suspends until the state holds a service or an error; states with neither are skipped.
    val state = client.state.filter { it.first != null || it.second != null }.first()
    val service = state.first
    if (service != null) {
        val result = withContext(Dispatchers.Default) {
            service.call(method, argument, extras, onProgress, onCancel)
        }
        if (result != null) {
            return@coroutineScope result
        }
    }
    // Reached both when no service was reported and when the call returned null.
    throw Exception(state.second)
}

/**
 * Keeps the service bound while the flow is collected and releases the binding when collection stops.
 */
fun bindService(context: Context, intent: Intent, releaseHandle: bb.m_2): Flow<IBinder> = channelFlow {
    val connection = ChannelConnection(this)
    var isBound = false
    try {
        val bound = withContext(Dispatchers.Main) {
            // isBound is set inside this block so release still knows a binding exists if
            // cancellation hits before the result returns.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE).also { isBound = it }
        }
        if (!bound) {
            throw IllegalStateException("bindService() failed, will retry")
        }
        // Holds the binding until the collector cancels; that cancellation lands in the catch
        // below.
        awaitCancellation()
    } catch (e: Throwable) {
        // Releasing must run even while the collector is being cancelled.
        withContext(NonCancellable + Dispatchers.Main) {
            releaseBinding(isBound, this@channelFlow, context, connection, releaseHandle)
        }
        // Rethrown so cancellation or a failed bind still ends the flow.
        throw e
    }
}
