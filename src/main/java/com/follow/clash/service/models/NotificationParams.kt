package com.follow.clash.service.models

import android.os.Parcel
import android.os.Parcelable

/** What the service notification shows. */
data class NotificationParams(
    val title: String,
    val stopText: String,
    val onlyStatisticsProxy: Boolean
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields go out in a fixed order, title then stopText then the flag as 1 or 0, and
     * createFromParcel must read them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(stopText)
        dest.writeInt(if (onlyStatisticsProxy) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationParams> {
            // A null string comes back as empty, and any nonzero int reads as true.
            override fun createFromParcel(source: Parcel) =
                NotificationParams(source.readString() ?: "", source.readString() ?: "", source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<NotificationParams>(size)
        }
    }
}
