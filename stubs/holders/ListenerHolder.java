// Stands in for Play services' ListenerHolder: the listener a notification is delivered to.
package holders;

public final class ListenerHolder {
    public volatile Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
