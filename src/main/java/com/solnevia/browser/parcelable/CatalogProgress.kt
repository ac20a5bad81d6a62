/*
 * Parcelable progress snapshot made of a title, a percent kept as text and an Int progress value.
 * writeToParcel writes them in that order, and the Creator exposed through CREATOR reads them back
 * in the same order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class CatalogProgress(open var title: String, open var percent: String, open var progress: Int) : Parcelable {

    /**
     * Hidden no-arg constructor that gives empty strings and zero progress.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this("", "", 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(percent)
        dest.writeInt(progress)
    }

    class Creator : Parcelable.Creator<CatalogProgress> {
        override fun createFromParcel(parcel: Parcel): CatalogProgress {
            // A null title or percent in the parcel throws on the !!.
            return CatalogProgress(
                title = parcel.readString()!!,
                percent = parcel.readString()!!,
                progress = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CatalogProgress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogProgress> = Creator()
    }
}
