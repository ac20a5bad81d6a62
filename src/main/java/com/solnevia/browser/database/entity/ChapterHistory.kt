package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * At most one row per phone, date and book (schema and index name of the 25→26 migration).
 */
@SuppressLint("ParcelCreator")
@Entity(
    tableName = "chapter_history",
    indices = [Index(value = ["phone", "date", "book_url"], name = "index_history_phone_date_book_url", unique = true)]
)
data class ChapterHistory(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "book_url") var bookUrl: String,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "date") var date: String,
    @ColumnInfo(name = "time") var time: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(bookUrl)
        dest.writeString(phone)
        dest.writeString(date)
        dest.writeString(time)
    }

    companion object CREATOR : Parcelable.Creator<ChapterHistory> {
        override fun createFromParcel(parcel: Parcel): ChapterHistory = ChapterHistory(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ChapterHistory?> = arrayOfNulls(size)
    }
}
