/*
 * Carries an index, a title and a URL across Android Parcel boundaries. Fields are written and
 * read one by one through the nested Creator, which the static CREATOR field exposes.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class BackForwardSite(open var index: Int, open var title: String, open var url: String) : Parcelable {

    /**
     * Hidden from Kotlin callers but still compiled, this gives a no-arg constructor with zero and
     * empty values.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this(0, "", "")

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(title)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<BackForwardSite> {
        override fun createFromParcel(parcel: Parcel): BackForwardSite {
            // Reads fields in the order writeToParcel writes them; a null string throws.
            return BackForwardSite(
                index = parcel.readInt(),
                title = parcel.readString()!!,
                url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BackForwardSite?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackForwardSite> = Creator()
    }
}
