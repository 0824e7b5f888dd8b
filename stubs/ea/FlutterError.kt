// Stands in for Flutter's Pigeon FlutterError: an error with a code and a message for the Dart side.
package ea

class FlutterError(@JvmField val code: String, message: String?) : RuntimeException(message)
