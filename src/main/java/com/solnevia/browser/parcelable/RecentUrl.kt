/*
 * Carries a url, a title and a long time value, and flattens them into an Android Parcel. The
 * companion CREATOR rebuilds an instance by reading the same three values back in the order
 * writeToParcel wrote them.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class RecentUrl(var url: String,
                     var title: String,
                     var time: Long): Parcelable {

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this("","",0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format: createFromParcel must read string, string, long in
     * exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.title)
        dest.writeLong(this.time)
    }

    companion object CREATOR: Parcelable.Creator<RecentUrl> {
        override fun newArray(size: Int): Array<RecentUrl?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): RecentUrl {
            return RecentUrl(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }
    }
}
