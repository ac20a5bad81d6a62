package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "window")
@SuppressLint("ParcelCreator")
data class Window(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    @ColumnInfo(name = "uuid")
    var uuid: String,
    @ColumnInfo(name = "data")
    var data: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(uuid)
        dest.writeString(data)
    }

    companion object CREATOR : Parcelable.Creator<Window> {
        override fun createFromParcel(parcel: Parcel): Window {
            // Reads in the same order writeToParcel wrote; the !! throws if either string comes
            // back null.
            return Window(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Window?> = arrayOfNulls(size)
    }
}
