package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One book per phone and url (schema of the 19→20 migration). type 0 and 1 are shelf books, 2 a
 * local file.
 */
@SuppressLint("ParcelCreator")
@Entity(tableName = "book", indices = [Index(value = ["phone", "url"], unique = true)])
data class Book(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "cover") var cover: String,
    @ColumnInfo(name = "author") var author: String,
    @ColumnInfo(name = "type") var type: Int,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "path") var path: String,
    @ColumnInfo(name = "last_title") var lastTitle: String,
    @ColumnInfo(name = "create_time") var createTime: String,
    @ColumnInfo(name = "update_time") var updateTime: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(cover)
        dest.writeString(author)
        dest.writeInt(type)
        dest.writeString(phone)
        dest.writeString(path)
        dest.writeString(lastTitle)
        dest.writeString(createTime)
        dest.writeString(updateTime)
    }

    companion object CREATOR : Parcelable.Creator<Book> {
        override fun createFromParcel(parcel: Parcel): Book = Book(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Book?> = arrayOfNulls(size)
    }
}
