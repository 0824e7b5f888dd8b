package com.follow.clash.service.models

import android.os.Parcel
import android.os.Parcelable

/** What the VPN is started with; [enable] picks the VPN service over the plain one. */
data class VpnOptions(val enable: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VpnOptions> {
            override fun createFromParcel(source: Parcel) = VpnOptions(source.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<VpnOptions>(size)
        }
    }
}
