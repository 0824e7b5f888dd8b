package tasks

import android.net.Uri
import app.input.UriEventDispatcher
import kotlin.coroutines.Continuation

/** Suspend block that registers the uri (a trigger) with the dispatcher's back end. */
class UriTask(val dispatcher: UriEventDispatcher, val uri: Uri, completion: Continuation<Any?>?, val caseIndex: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
        dispatcher.delegate.registerUri(uri)
        return Unit
    }
}
