// Stands in for Play services' measurement identity: the current user id and the ids derived from it.
package measurement;

public final class IdentityStore {
    public String currentId;
    public String appInstanceId;

    public void reset() {
        appInstanceId = null;
    }
}
