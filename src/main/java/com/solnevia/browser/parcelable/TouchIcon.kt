/*
 * Keeps a host, an int size and a url together and parcels them as string, int, string.
 * createFromParcel must mirror that order, or values would land in the wrong fields.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class TouchIcon(var host: String,
                     var size:Int,
                     var url: String): Parcelable {

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this("",0,"")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.host)
        dest.writeInt(this.size)
        dest.writeString(this.url)
    }

    /**
     * newArray only allocates a null-filled array of the requested length; for example, size 3
     * gives three null slots.
     */
    companion object CREATOR: Parcelable.Creator<TouchIcon> {
        override fun newArray(size: Int): Array<TouchIcon?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): TouchIcon {
            return TouchIcon(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }
    }
}
