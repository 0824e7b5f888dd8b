// Stands in for firebase-encoders-json's JSON encoder context, which writes values and encoded objects to a JsonWriter.
package l7

import android.util.Base64
import android.util.JsonWriter
import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ObjectEncoderContext
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.ValueEncoderContext
import java.io.Writer

class JsonValueObjectEncoderContext private constructor(
    @JvmField val jsonWriter: JsonWriter,
    private val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    private val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    private val fallbackEncoder: ObjectEncoder<Any>,
    private val ignoreNullValues: Boolean
) : ObjectEncoderContext, ValueEncoderContext {
    /** The context of a nested object still open; it is closed before this context writes again. */
    private var child: JsonValueObjectEncoderContext? = null

    constructor(
        writer: Writer,
        objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
        valueEncoders: Map<Class<*>, ValueEncoder<*>>,
        fallbackEncoder: ObjectEncoder<Any>,
        ignoreNullValues: Boolean
    ) : this(JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues)

    /**
     * The library marks a child closed this way as inactive and throws IllegalStateException if
     * that child is written to again; this stub keeps no such flag, so a closed child goes on
     * writing its fields into whatever object the shared JsonWriter has open.
     */
    private fun unNest() {
        val open = child ?: return
        open.unNest()
        jsonWriter.endObject()
        child = null
    }

    /** Writes [value]: plain values as JSON values, arrays and collections as arrays, maps and encoded objects as objects. */
    @Suppress("UNCHECKED_CAST")
    fun writeValue(value: Any?): JsonValueObjectEncoderContext {
        unNest()
        when {
            value == null -> jsonWriter.nullValue()
            value is Number -> jsonWriter.value(value)
            value is String -> jsonWriter.value(value)
            value is Boolean -> jsonWriter.value(value)
            value is ByteArray -> jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP))
            value is Array<*> -> { jsonWriter.beginArray(); value.forEach { writeValue(it) }; jsonWriter.endArray() }
            value.javaClass.isArray -> { jsonWriter.beginArray(); for (i in 0 until java.lang.reflect.Array.getLength(value)) writeValue(java.lang.reflect.Array.get(value, i)); jsonWriter.endArray() }
            value is Collection<*> -> { jsonWriter.beginArray(); value.forEach { writeValue(it) }; jsonWriter.endArray() }
            value is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((key, item) in value) {
                    if (key !is String) throw EncodingException("Only String keys are currently supported in maps, got $key of type ${key?.javaClass}")
                    add(key, item)
                }
                jsonWriter.endObject()
            }
            objectEncoders[value.javaClass] != null -> encodeObject(objectEncoders[value.javaClass] as ObjectEncoder<Any>, value)
            valueEncoders[value.javaClass] != null -> (valueEncoders[value.javaClass] as ValueEncoder<Any>).encode(value, this)
            value is Enum<*> -> jsonWriter.value(value.name)
            else -> encodeObject(fallbackEncoder, value)
        }
        return this
    }

    private fun encodeObject(encoder: ObjectEncoder<Any>, value: Any) {
        jsonWriter.beginObject()
        encoder.encode(value, this)
        unNest()
        jsonWriter.endObject()
    }

    /** Ends any nested object still open and flushes what was written. */
    fun finish() {
        unNest()
        jsonWriter.flush()
    }

    override fun add(name: String, obj: Any?): ObjectEncoderContext {
        if (obj == null && ignoreNullValues) return this
        unNest()
        jsonWriter.name(name)
        return writeValue(obj)
    }

    override fun add(name: String, value: Double): ObjectEncoderContext = add(name, value as Any?)
    override fun add(name: String, value: Int): ObjectEncoderContext = add(name, value as Any?)
    override fun add(name: String, value: Long): ObjectEncoderContext = add(name, value as Any?)
    override fun add(name: String, value: Boolean): ObjectEncoderContext = add(name, value as Any?)
    override fun add(field: FieldDescriptor, obj: Any?): ObjectEncoderContext = add(field.name, obj)
    override fun add(field: FieldDescriptor, value: Float): ObjectEncoderContext = add(field.name, value as Any?)
    override fun add(field: FieldDescriptor, value: Double): ObjectEncoderContext = add(field.name, value as Any?)
    override fun add(field: FieldDescriptor, value: Int): ObjectEncoderContext = add(field.name, value as Any?)
    override fun add(field: FieldDescriptor, value: Long): ObjectEncoderContext = add(field.name, value as Any?)
    override fun add(field: FieldDescriptor, value: Boolean): ObjectEncoderContext = add(field.name, value as Any?)

    /** Writes the fields of [value] into the object being written now. */
    @Suppress("UNCHECKED_CAST")
    override fun inline(value: Any?): ObjectEncoderContext {
        // Only null is refused here; the library also refuses arrays, collections, dates, enums
        // and numbers with EncodingException, while this stub hands them to a registered or the
        // fallback object encoder.
        if (value == null) throw EncodingException("null cannot be encoded inline")
        val encoder = (objectEncoders[value.javaClass] ?: fallbackEncoder) as ObjectEncoder<Any>
        encoder.encode(value, this)
        return this
    }

    override fun nested(name: String): ObjectEncoderContext {
        unNest()
        jsonWriter.name(name)
        jsonWriter.beginObject()
        return JsonValueObjectEncoderContext(jsonWriter, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues).also { child = it }
    }

    override fun nested(field: FieldDescriptor): ObjectEncoderContext = nested(field.name)

    override fun add(value: String?): ValueEncoderContext = writeValue(value)
    override fun add(value: Float): ValueEncoderContext = writeValue(value)
    override fun add(value: Double): ValueEncoderContext = writeValue(value)
    override fun add(value: Int): ValueEncoderContext = writeValue(value)
    override fun add(value: Long): ValueEncoderContext = writeValue(value)
    override fun add(value: Boolean): ValueEncoderContext = writeValue(value)
    override fun add(bytes: ByteArray): ValueEncoderContext = writeValue(bytes)
}
