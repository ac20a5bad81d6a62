/*
 * Parcelable record of a bookmark search result: a type code, title, URL, domain and a nested
 * Parcelable payload. writeToParcel and the Creator must keep the same field order, and CREATOR is
 * a static field as Android requires.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class BookmarkSearchSite(open val type: Int, open val title: String, open val url: String, open val domain: String, open val data: Parcelable) :
    Parcelable {

    /**
     * Hidden no-arg constructor; its payload defaults to an empty Bundle.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this(0, "", "", "", Bundle())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(domain)
        // Writes the payload's class name along with its contents, so the reader can rebuild the
        // concrete type.
        dest.writeParcelable(data, flags)
    }

    class Creator : Parcelable.Creator<BookmarkSearchSite> {
        override fun createFromParcel(parcel: Parcel): BookmarkSearchSite {
            // The payload is loaded with this class's class loader, and a null payload throws on
            // the !!.
            return BookmarkSearchSite(
                type = parcel.readInt(),
                title = parcel.readString()!!,
                url = parcel.readString()!!,
                domain = parcel.readString()!!,
                data = parcel.readParcelable(BookmarkSearchSite::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<BookmarkSearchSite?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkSearchSite> = Creator()
    }
}
