// Stands in for a Play services one-field holder (the client connection a sign-out acts on).
package a0;

public final class SignOutHolder {
    public final Object connection;

    public SignOutHolder(Object value) {
        this.connection = value;
    }
}
