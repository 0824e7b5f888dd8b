package app.store

import android.os.FileObserver
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Watches one directory for files moved into it and tells every listener the file's name; one observer per directory. */
class DirectoryObserver(path: String) : FileObserver(File(path), MOVED_TO) {
    @JvmField
    val listeners = CopyOnWriteArrayList<(String?) -> Unit>()

    override fun onEvent(event: Int, path: String?) {
        for (listener in listeners) {
            listener(path)
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        /** The observers by canonical directory path. */
        @JvmField
        val observers = mutableMapOf<String, DirectoryObserver>()
    }
}
