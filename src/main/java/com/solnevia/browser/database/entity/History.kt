package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per phone, date and url: a second visit to the same url on the same day replaces the
 * first (schema of the 23→24 migration).
 */
@SuppressLint("ParcelCreator")
@Entity(tableName = "history", indices = [Index(value = ["phone", "date", "url"], unique = true)])
data class History(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "date") var date: String,
    @ColumnInfo(name = "time") var time: String,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "type") var type: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Written as id, title, url, date, time, phone, type; createFromParcel reads them back in that
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(date)
        dest.writeString(time)
        dest.writeString(phone)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<History> {
        override fun createFromParcel(parcel: Parcel): History = History(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<History?> = arrayOfNulls(size)
    }
}
