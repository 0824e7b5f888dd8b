// Stands in for Flutter's Pigeon FlutterError: an error with a code (X) and a message for the Dart side.
package ea

class FlutterError(@JvmField val X: String, message: String?) : RuntimeException(message)
