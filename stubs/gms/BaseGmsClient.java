// Stands in for Play services' BaseGmsClient: the bound service interface of a client.
package gms;

public abstract class BaseGmsClient {
    public abstract Object getService();
}
