/*
 * Holds book url and name, file path and type, three long page positions, content text, a loading
 * status, an hlStart/hlEnd pair defaulting to -1 and a list of lines. linesToContent joins lines
 * into one string, and the Parcelable methods move all twelve fields in a fixed order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class TxtChapterItem (
    var bookUrl: String,
    var bookName: String,
    var filePath: String,
    var fileType: String,
    var pageBegin: Long,
    var pagePrev: Long,
    var pageNext: Long,
    var content: String,
    var loadingStatus: Int,
    var hlStart: Int = -1,
    var hlEnd: Int = -1,
    var lines: MutableList<String> = mutableListOf()) : Parcelable {

    /**
     * Passes only the first nine values, so hlStart and hlEnd take -1 and lines starts empty.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor (): this("", "", "","",
        0, 0, 0,"",0)

    /**
     * Concatenates lines in list order with no separator, so ["ab", "cd"] gives "abcd" and an
     * empty list gives an empty string; content is neither read nor updated.
     */
    fun linesToContent() : String {

        val sb = StringBuilder()

        for (item in lines) {

            sb.append(item)
        }

        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(this.bookUrl)
        dest.writeString(this.bookName)
        dest.writeString(this.filePath)
        dest.writeString(this.fileType)
        dest.writeLong(this.pageBegin)
        dest.writeLong(this.pagePrev)
        dest.writeLong(this.pageNext)
        dest.writeString(this.content)
        dest.writeInt(this.loadingStatus)
        dest.writeInt(this.hlStart)
        dest.writeInt(this.hlEnd)
        dest.writeStringList(this.lines)
    }

    companion object CREATOR: Parcelable.Creator<TxtChapterItem> {

        override fun newArray(size: Int): Array<TxtChapterItem?> {

            return arrayOfNulls(size)
        }

        /**
         * Reads the twelve values in exactly the order writeToParcel wrote them;
         * createStringArrayList returns a new ArrayList for lines.
         */
        override fun createFromParcel(parcel: Parcel): TxtChapterItem {

            return TxtChapterItem(
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
                parcel.readLong(),parcel.readLong(),parcel.readLong(),parcel.readString(),parcel.readInt(),
                parcel.readInt(),parcel.readInt(),parcel.createStringArrayList())
        }
    }
}
