package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@SuppressLint("ParcelCreator")
@Entity(
    tableName = "file",
    indices = [
        Index(value = ["url"], unique = true)
    ]
)
data class FileInfo (
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    @ColumnInfo(name = "name")
    var fileName: String?,
    @ColumnInfo(name = "status")
    var status: Int?,
    @ColumnInfo(name = "url")
    var url: String?,
    @ColumnInfo(name = "mime")
    var mime: String?,
    @ColumnInfo(name = "path")
    var path: String?,
    @ColumnInfo(name = "dir")
    var dir: String?,
    @ColumnInfo(name = "size")
    var size: String?,
    @ColumnInfo(name = "progress")
    var progress: Float,
    @ColumnInfo(name = "time")
    var createTime: String?
) : Parcelable {

    @Deprecated(
        message = "No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN)
    /**
     * Kotlin callers cannot reach this constructor. It leaves every column null and sets progress
     * to 0F, so a null id is left for autoGenerate to fill.
     */
    constructor()
            : this(null, null, null,
        null, null, null, null, null, 0F, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A null id writes only the flag 0, while an id of 5 writes 1 and then 5, which is two
            // ints.
            if (id == null) writeInt(0) else {
                writeInt(1)
                writeInt(id!!)
            }
            writeString(fileName)
            if (status == null) writeInt(0) else {
                writeInt(1)
                writeInt(status!!)
            }
            writeString(url)
            writeString(mime)
            writeString(path)
            writeString(dir)
            writeString(size)
            writeFloat(progress)
            writeString(createTime)
        }
    }

    companion object CREATOR: Parcelable.Creator<FileInfo> {
        override fun createFromParcel(parcel: Parcel): FileInfo {
            parcel.run {
                // Kotlin evaluates these arguments left to right, so each flag is read just before
                // the value it guards, in the same order as the writes. A flag of 0 yields null
                // without reading a value int.
                return FileInfo(
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readFloat(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<FileInfo?> {
            return arrayOfNulls(size)
        }
    }

}
