// Stands in for Play services' AbstractSafeParcelable, the base of parcelable value objects.
package parcel;

import android.os.Parcelable;

public abstract class SafeParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
