// Stands in for Flutter's StandardMethodCodec; a marker, since the stand-in passes objects as they are.
package app.input

class StandardCodec private constructor() {
    companion object {
        @JvmField val INSTANCE = StandardCodec()
    }
}
