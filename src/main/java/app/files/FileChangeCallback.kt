package app.files

import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/** Signals [producer] when a change is reported for [file]'s name. */
class FileChangeCallback(val file: File, val producer: ProducerScope<Any?>, val kind: Int) : (String?) -> Unit {
    override fun invoke(name: String?) {
        if (name == file.name) {
            producer.channel.trySendBlocking(Unit)
        }
    }
}
