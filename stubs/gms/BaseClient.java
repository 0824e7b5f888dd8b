// Stands in for Play services' BaseGmsClient: the bound service interface of a client.
package gms;

public abstract class BaseClient {
    public abstract Object getService();
}
