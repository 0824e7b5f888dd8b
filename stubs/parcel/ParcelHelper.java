// Stands in for Play services' parcel helpers: a parcelable is written as 1 and its fields, null as 0.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    /** Loaded before writing, as the library's outlined helper is. */
    public static final int marker = 1;

    private ParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
