// Stands in for Flutter's header listener of the default image decoder (FlutterImageDecoderImplDefault).
package imaging

import android.graphics.ColorSpace
import android.graphics.ImageDecoder

/** Decodes to software sRGB bitmaps; the engine's native header callback has no counterpart here. */
class DecoderListener(@JvmField val owner: Any?) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
