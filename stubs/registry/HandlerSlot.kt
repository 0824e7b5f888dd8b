// Stands in for Flutter's MouseCursorChannel and SensitiveContentChannel: a channel with the handler its plugin sets.
package registry

class HandlerSlot(@JvmField var channel: Any?, @JvmField var handler: Any?)
