/*
 * Parcelable catalog entry holding a Long id, several URL and text strings, a sort index and a
 * loading status code. writeToParcel and the Creator walk the eight fields in one fixed order, and
 * the static CREATOR field is how Android finds the Creator.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class CatalogItem(
    open var id: Long, open var url: String, open var title: String, open var nextPageUrl: String, open var bookUrl: String,
    open var sortIndex: Int, open var phone: String, open var loadingStatus: Int
) : Parcelable {

    /**
     * Hidden from Kotlin source; it fills every field with zero or an empty string.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this(0, "", "", "", "", 0, "", 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order here must match createFromParcel exactly; swapping two Int or two String
        // fields would silently assign values to the wrong fields.
        dest.writeLong(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(nextPageUrl)
        dest.writeString(bookUrl)
        dest.writeInt(sortIndex)
        dest.writeString(phone)
        dest.writeInt(loadingStatus)
    }

    class Creator : Parcelable.Creator<CatalogItem> {
        override fun createFromParcel(parcel: Parcel): CatalogItem {
            // Any string read as null fails the !! with an exception.
            return CatalogItem(
                id = parcel.readLong(),
                url = parcel.readString()!!,
                title = parcel.readString()!!,
                nextPageUrl = parcel.readString()!!,
                bookUrl = parcel.readString()!!,
                sortIndex = parcel.readInt(),
                phone = parcel.readString()!!,
                loadingStatus = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CatalogItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogItem> = Creator()
    }
}
