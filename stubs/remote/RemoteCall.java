// Stands in for Play services' RemoteCall: the call a task API makes on its bound client.
package remote;

public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
