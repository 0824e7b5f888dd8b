// Stands in for a Play services one-field holder (the client connection a sign-out acts on).
package a0;

public final class SignOutHolder {
    public final Object Y;

    public SignOutHolder(Object value) {
        this.Y = value;
    }
}
