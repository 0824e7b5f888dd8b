// Stands in for a Play services one-field holder (the client connection a sign-out acts on).
package a0;

public final class d1_2 {
    public final Object Y;

    public d1_2(Object value) {
        this.Y = value;
    }
}
