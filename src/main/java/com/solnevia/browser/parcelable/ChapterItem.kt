/*
 * Parcelable chapter record: URLs for the chapter plus prevUrl, nextUrl and bookUrl, the text
 * content, phone, fav and favTime, a loading status, start/end and hlStart/hlEnd offsets, an index
 * and the text as lines. writeToParcel writes all seventeen fields in constructor order and the
 * Creator reads them back in that order, so the two lists must change together. linesToContent
 * rebuilds a single string from lines without touching content.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class ChapterItem(open var id: Int,
                  open var url: String,
                  open var title: String,
                  open var content: String,
                  open var prevUrl: String,
                  open var nextUrl: String,
                  open var bookUrl: String,
                  open val phone: String,
                  open val fav: Int,
                  open var favTime: String,
                  open var loadingStatus: Int,
                  open var start: Int = 0,
                  open var end: Int = 0,
                  open var hlStart: Int = -1,
                  open var hlEnd: Int = -1,
    open var index: Int = 0,
                  open var lines: MutableList<String> = mutableListOf(),
):
    Parcelable {

    /**
     * The hidden no-arg constructor passes the first eleven arguments and the rest take their
     * defaults: start, end and index are 0, hlStart and hlEnd are -1, and lines is empty.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this(0, "", "", "", "", "", "", "", 0, "", 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(prevUrl)
        dest.writeString(nextUrl)
        dest.writeString(bookUrl)
        dest.writeString(phone)
        dest.writeInt(fav)
        dest.writeString(favTime)
        dest.writeInt(loadingStatus)
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeInt(hlStart)
        dest.writeInt(hlEnd)
        dest.writeInt(index)
        // Written as a length-prefixed string list, which matches createStringArrayList on the
        // read side.
        dest.writeStringList(lines)
    }
    class Creator : Parcelable.Creator<ChapterItem> {
        override fun createFromParcel(parcel: Parcel): ChapterItem {
            // Each string read with !! throws if the parcel held null; lines comes back as an
            // ArrayList.
            return ChapterItem(
                id = parcel.readInt(),
                url = parcel.readString()!!,
                title = parcel.readString()!!,
                content = parcel.readString()!!,
                prevUrl = parcel.readString()!!,
                nextUrl = parcel.readString()!!,
                bookUrl = parcel.readString()!!,
                phone = parcel.readString()!!,
                fav = parcel.readInt(),
                favTime = parcel.readString()!!,
                loadingStatus = parcel.readInt(),
                start = parcel.readInt(),
                end = parcel.readInt(),
                hlStart = parcel.readInt(),
                hlEnd = parcel.readInt(),
                index = parcel.readInt(),
                lines = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<ChapterItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterItem> = Creator()
    }

    open fun linesToContent(): String {
        // Joins with no separator, so the lines "Hello " and "world" give "Hello world"; content
        // is not updated.
        return lines.joinToString(separator = "")
    }
}
