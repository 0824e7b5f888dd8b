// Stands in for a Play services Api (the client a call is made through).
package clientapi;

public final class ClientApi {
}
