// Stands in for a Play services request parcel: the module ids a call asks for.
package clientapi;

import android.os.Parcel;

import java.util.List;

public final class RequestData extends parcel.SafeParcelableBase {
    public final List<String> modules;

    public RequestData(List<String> modules) {
        this.modules = modules;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(modules);
    }
}
