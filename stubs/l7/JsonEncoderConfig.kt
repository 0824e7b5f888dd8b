// Stands in for firebase-encoders-json's JSON data encoder configuration (its object, value and fallback encoders).
package l7

import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder

class JsonEncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    @JvmField val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    @JvmField val fallbackEncoder: ObjectEncoder<Any>,
    @JvmField val ignoreNullValues: Boolean
)
