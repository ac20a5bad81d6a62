/*
 * Stores an int id plus title, domain, url and time strings, and moves them through a Parcel.
 * CREATOR reads one int and four strings in the order writeToParcel writes them, so adding or
 * moving a field means changing both methods together.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class Site(var id: Int,
                var title: String,
                var domain: String,
                var url: String,
                var time: String): Parcelable {

    /**
     * Hidden from Kotlin callers; fills every field with 0 or an empty string.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this(0,"","","","")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.title)
        dest.writeString(this.domain)
        dest.writeString(this.url)
        dest.writeString(this.time)
    }

    companion object CREATOR: Parcelable.Creator<Site> {
        override fun newArray(size: Int): Array<Site?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Site {
            return Site(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }
    }
}
