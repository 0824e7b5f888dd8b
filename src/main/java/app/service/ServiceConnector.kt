package app.service

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.clash.service.BinderConnection
import app.clash.service.JobController
import app.service.ipc.CallbackInterfaceStub
import app.service.ipc.RemoteInterface
import app.service.ipc.VoidInterfaceStub
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Waits until [client] reports a service or an error, then runs the call on the service off the main thread.
 * Throws with the reported error when there is no service or the call gives no result.
 */
suspend fun callService(
    client: JobController,
    method: String,
    argument: String,
    extras: ArrayList<*>,
    onProgress: (Any?) -> Unit,
    onCancel: () -> Unit
): Any = coroutineScope {
    // Suspends until the state holds a service or an error; the null state before any is skipped.
    val state = client.state.filterNotNull().first()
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
fun bindService(context: Context, intent: Intent, releaseHandle: CompletableDeferred<Any?>): Flow<Pair<IBinder?, String>> = channelFlow {
    val connection = BinderConnection(this)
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

/** Invokes [method] with [argument]: Core's answer goes to [onProgress], the hand-over to [onCancel]. */
private fun RemoteInterface.call(
    method: String,
    argument: String,
    extras: ArrayList<*>,
    onProgress: (Any?) -> Unit,
    onCancel: () -> Unit
): Any {
    invokeWithCallback(method, argument, CallbackInterfaceStub(extras as ArrayList<Any?>, onProgress), VoidInterfaceStub(onCancel))
    return Unit
}

private fun releaseBinding(
    isBound: Boolean,
    producer: ProducerScope<*>,
    context: Context,
    connection: BinderConnection,
    handle: CompletableDeferred<Any?>
) {
    if (isBound) {
        context.unbindService(connection)
    }
    handle.complete(Unit)
}
