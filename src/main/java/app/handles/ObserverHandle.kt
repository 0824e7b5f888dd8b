package app.handles

import app.store.DirectoryObserver
import kotlinx.coroutines.DisposableHandle

/** Removes [callback] from the observer of [path]; the last one to leave stops the watching. */
class ObserverHandle(val path: String, val callback: (String?) -> Unit, val kind: Int) : DisposableHandle {
    override fun dispose() {
        synchronized(DirectoryObserver.lock) {
            val observer = DirectoryObserver.observers[path] ?: return
            observer.listeners.remove(callback)
            if (observer.listeners.isEmpty()) {
                observer.stopWatching()
                DirectoryObserver.observers.remove(path)
            }
        }
    }
}
