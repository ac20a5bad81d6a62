package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One chapter per phone and url (schema of the 6→7 migration). fav = 1 marks a chapter bookmark,
 * saved at fav_time.
 */
@SuppressLint("ParcelCreator")
@Entity(tableName = "chapter", indices = [Index(value = ["phone", "url"], unique = true)])
data class Chapter(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "content") var content: String,
    @ColumnInfo(name = "prev_url") var prevUrl: String,
    @ColumnInfo(name = "next_url") var nextUrl: String,
    @ColumnInfo(name = "book_url") var bookUrl: String,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "fav") var fav: Int,
    @ColumnInfo(name = "fav_time") var favTime: String
) : Parcelable {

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
    }

    companion object CREATOR : Parcelable.Creator<Chapter> {
        override fun createFromParcel(parcel: Parcel): Chapter = Chapter(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
    }
}
