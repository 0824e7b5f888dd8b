// Stands in for Flutter's image decoder request metadata (FlutterImageDecoder.Metadata), which the decoder does not read.
package imaging

class DecodeRequest
