/*
 * Holds one chapter of a book, with its text both as content and as a list of lines. It travels as
 * a Parcel: eight strings after the id, five ints, then the line list. Both directions must keep
 * this order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class EpubChapterItem(
    var id: Long,
    var url: String,
    var title: String,
    var content: String,
    var bookUrl: String,
    var bookName: String,
    var filePath: String,
    var fileType: String,
    var start: Int = 0,
    var end: Int = 0,
    var hlStart: Int = -1,
    var hlEnd: Int = -1,
    var index: Int = 0, //章节序号
    var lines: MutableList<String> = mutableListOf()
) : Parcelable {

    /**
     * Joins the lines with no separator added, so an empty list yields "".
     */
    fun linesToContent(): String {
        val sb = StringBuilder()
        lines.forEach { sb.append(it) }
        return sb.toString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(id)
        writeString(url)
        writeString(title)
        writeString(content)
        writeString(bookUrl)
        writeString(bookName)
        writeString(filePath)
        writeString(fileType)
        writeInt(start)
        writeInt(end)
        // hlStart and hlEnd default to -1, unlike start and end, which default to 0.
        writeInt(hlStart)
        writeInt(hlEnd)
        writeInt(index)
        // writeStringList stores a count followed by the strings, which createStringArrayList
        // reads back as a new mutable ArrayList.
        writeStringList(lines)
    }

    companion object CREATOR : Parcelable.Creator<EpubChapterItem> {
        override fun createFromParcel(parcel: Parcel): EpubChapterItem {
            // The arguments must be read in the exact order of writeToParcel, since the parcel has
            // no field names.
            return EpubChapterItem(
                parcel.readLong(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<EpubChapterItem>(size)
    }
}
