/*
 * Carries one collected entry between Android components as a Parcel and gives it a sort order.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: four ints, five
 * strings, a long, a counted list of Site entries and a final int. Sorting puts every type 0 entry
 * before all other types and orders each group by time, newest first.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class CollectItem(
    var id: Int,
    var type: Int,
    var display: Int,
    var level: Int,
    var father: String,
    var self: String,
    var title: String,
    var host: String,
    var url: String,
    var time: Long,
    var childHostList: List<Site>,
    var childCount: Int
) : Parcelable, Comparable<CollectItem> {
    val ellipsizeTitle: String
        get() {
            // Length counts UTF-16 chars, so a 6-char title "abcdef" becomes "abcd..." while a
            // 4-char title is returned unchanged.
            if (title.length <= 4) {
                return title
            }
            return "${title.substring(0, 4)}..."
        }

    /**
     * Any nonzero type counts as one group. Two type 0 items with times 5 and 9 give
     * -(5.compareTo(9)) = 1, so the time-9 item sorts first.
     */
    override fun compareTo(other: CollectItem): Int {
        if (type == 0) {
            return if (other.type == 0) -(time.compareTo(other.time)) else -1
        }
        return if (other.type == 0) 1 else -(time.compareTo(other.time))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeInt(type)
        writeInt(display)
        writeInt(level)
        writeString(father)
        writeString(self)
        writeString(title)
        writeString(host)
        writeString(url)
        writeLong(time)
        // The size is written first so createFromParcel knows how many parcelables follow.
        writeInt(childHostList.size)
        childHostList.forEach { writeParcelable(it, flags) }
        writeInt(childCount)
    }

    companion object CREATOR : Parcelable.Creator<CollectItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            val id = readInt()
            val type = readInt()
            val display = readInt()
            val level = readInt()
            val father = readString()
            val self = readString()
            val title = readString()
            val host = readString()
            val url = readString()
            val time = readLong()
            val hostNum = readInt()
            // Each element is read with readParcelable and may come back null; the unchecked cast
            // below does not filter out nulls.
            val childHostList = ArrayList<Site?>(hostNum)
            for (index in 0 until hostNum) {
                childHostList.add(readParcelable(CollectItem::class.java.classLoader))
            }
            val childCount = readInt()
            // Every string was written from a non-null property, so each !! holds only while the
            // parcel was produced by writeToParcel above.
            CollectItem(
                id, type, display, level, father!!, self!!, title!!, host!!,
                url!!, time, childHostList as List<Site>, childCount
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CollectItem>(size)
    }
}
