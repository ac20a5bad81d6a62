package com.solnevia.browser.network

import android.os.Parcel
import android.os.Parcelable

/**
 * A published app version, as the update check returns it and VersionCache keeps it (in MMKV,
 * hence Parcelable).
 */
data class Version(
    val versionCode: Int,
    val versionName: String,
    val versionDetail: String,
    val forceUpdate: Int,
    val fileName: String,
    val fileSize: Long,
    val fileMd5: String,
    val fileUrl: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(versionCode)
        dest.writeString(versionName)
        dest.writeString(versionDetail)
        dest.writeInt(forceUpdate)
        dest.writeString(fileName)
        dest.writeLong(fileSize)
        dest.writeString(fileMd5)
        dest.writeString(fileUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version = Version(
            parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(),
            parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<Version?> = arrayOfNulls(size)
    }
}
