/*
 * Wraps a private integer type and a private Poster. It writes them to a Parcel as the int
 * followed by the Poster, which goes through writeParcelable.
 */
package com.solnevia.browser.settings.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.solnevia.browser.parcelable.Poster

@SuppressLint("ParcelCreator")
open class PosterItem : Parcelable {
    private var type: Int = 0
    private lateinit var poster: Poster

    constructor(type: Int, poster: Poster) {
        this.type = type
        this.poster = poster
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeParcelable(poster, flags)
    }

    companion object CREATOR : Parcelable.Creator<PosterItem> {
        override fun createFromParcel(parcel: Parcel): PosterItem {
            // Reads in the same order as the write. The Poster is loaded with PosterItem's class
            // loader, and !! makes a null Poster throw NullPointerException.
            return PosterItem(
                parcel.readInt(),
                parcel.readParcelable(PosterItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PosterItem?> {
            return arrayOfNulls(size)
        }
    }
}
