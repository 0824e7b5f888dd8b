// Stands in for Flutter's JSONMessageCodec; a marker, since the stand-in passes objects as they are.
package app.input

class JsonCodec private constructor() {
    companion object {
        @JvmField val INSTANCE = JsonCodec()
    }
}
