/*
 * Holds the type, child, name, path, size, dateModified and extension of a file entry as read-only
 * values and writes them to a Parcel. The CREATOR companion restores them by reading two ints, two
 * strings, two longs and a string, in the same order writeToParcel emits them.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class ScanFile(val type: Int,
					val child: Int,
					val name: String,
					val path: String,
					val size: Long,
					val dateModified: Long,
					val extension: String) : Parcelable {

    /**
     * DeprecationLevel.HIDDEN stops Kotlin sources from calling this zero-argument constructor,
     * while the constructor still exists on the JVM class for code that needs one.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
	constructor(): this(0,0,"", "",0,0, "")

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeInt(this.child)
        dest.writeString(this.name)
        dest.writeString(this.path)
        dest.writeLong(this.size)
        dest.writeLong(this.dateModified)
        dest.writeString(this.extension)
    }

    companion object CREATOR:Parcelable.Creator<ScanFile> {
        override fun newArray(size: Int): Array<ScanFile?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ScanFile {
            return ScanFile(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString())
        }
    }
}
