// Stands in for Play services' UserAttributeParcel.
package measurement;

/**
 * Unlike Play services' class, this is not Parcelable.
 */
public final class UserAttributeParcel {
    public final long timestamp;
    public final Object value;
    public final String name;
    public final String origin;

    public UserAttributeParcel(long timestamp, Object value, String name, String origin) {
        this.timestamp = timestamp;
        this.value = value;
        this.name = name;
        this.origin = origin;
    }
}
