package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.util2.DateUtils

/**
 * One reading-list row per phone and url (schema of the 21→22 migration).
 */
@SuppressLint("ParcelCreator")
@Entity(tableName = "reading", indices = [Index(value = ["phone", "url"], unique = true)])
data class Reading(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "time") var time: String,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "type") var type: Int,
    @ColumnInfo(name = "status") var status: Int
) : Parcelable, Comparable<Reading> {

    // Newer times come first
    override fun compareTo(other: Reading): Int {
        return -1 * DateUtils.parseSecond(time).compareTo(DateUtils.parseSecond(other.time))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(time)
        dest.writeString(phone)
        dest.writeInt(type)
        dest.writeInt(status)
    }

    companion object CREATOR : Parcelable.Creator<Reading> {
        override fun createFromParcel(parcel: Parcel): Reading = Reading(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Reading?> = arrayOfNulls(size)
    }
}
