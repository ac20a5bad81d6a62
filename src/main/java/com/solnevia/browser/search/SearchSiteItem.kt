/*
 * A search-site entry made of an integer type and three strings that can be sent through a Parcel.
 * writeToParcel and createFromParcel pass them as int, title, url, uuid, and that order must stay
 * the same on both sides.
 */
package com.solnevia.browser.search

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class SearchSiteItem : Parcelable {
    var type: Int = 0
        private set
    lateinit var title: String
        private set
    lateinit var url: String
        private set
    lateinit var uuid: String
        private set

    /**
     * uuid may be left out and then defaults to an empty string, which is written to the Parcel
     * like any other value.
     */
    constructor(type: Int, title: String, url: String, uuid: String = "") {
        this.type = type
        this.title = title
        this.url = url
        this.uuid = uuid
    }

    /**
     * Leaves the three lateinit strings unset, so calling writeToParcel on an instance built this
     * way throws.
     */
    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(uuid)
    }

    companion object CREATOR : Parcelable.Creator<SearchSiteItem> {
        override fun createFromParcel(parcel: Parcel): SearchSiteItem {
            return SearchSiteItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SearchSiteItem?> {
            return arrayOfNulls(size)
        }
    }
}
