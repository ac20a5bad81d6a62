/*
 * Holds the parameters of one download as plain strings, fileSize included, with "0" as its
 * default. It passes between components as a Parcel of exactly eight strings. The reader must take
 * them in the same order the writer puts them.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class DownloadInfo(
    var url: String = "",
    var userAgent: String = "",
    var mimetype: String = "",
    var fileName: String = "",
    var fileSize: String = "0",
    var extra1: String = "",
    var extra2: String = "",
    var extra3: String = "",
) : Parcelable {
    /**
     * Every field is overwritten: an argument that is left out resets that field to its default
     * instead of keeping the current value.
     */
    fun new(
        url: String = "", userAgent: String = "", mimetype: String = "", fileName: String = "",
        fileSize: String = "0", extra1: String = "", extra2: String = "", extra3: String = ""
    ) {
        this.url = url
        this.userAgent = userAgent
        this.mimetype = mimetype
        this.fileName = fileName
        this.fileSize = fileSize
        this.extra1 = extra1
        this.extra2 = extra2
        this.extra3 = extra3
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(url)
        writeString(userAgent)
        writeString(mimetype)
        writeString(fileName)
        writeString(fileSize)
        writeString(extra1)
        writeString(extra2)
        writeString(extra3)
    }

    companion object CREATOR : Parcelable.Creator<DownloadInfo> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // These positional reads map in order to url, userAgent, mimetype, fileName, fileSize,
            // extra1, extra2 and extra3, matching writeToParcel.
            DownloadInfo(
                readString()!!, readString()!!, readString()!!,
                readString()!!, readString()!!, readString()!!,
                readString()!!, readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<DownloadInfo>(size)
    }
}
