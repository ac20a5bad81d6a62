// Stand-in for HMS Scan Kit's scan result (Huawei Scan Kit, not served): the decoded text and,
// when the text is a web address, its link.
package com.huawei.hms.ml.scan

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class HmsScan(val scanType: Int, val originalValue: String) : HmsScanBase(), Parcelable {

    class LinkUrl(val theme: String, val linkValue: String)

    /** Set when the code holds an http(s) address. */
    val linkUrl: LinkUrl? = Uri.parse(originalValue.trim()).let { uri ->
        if ((uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()) {
            LinkUrl(uri.host!!, originalValue.trim())
        } else {
            null
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(scanType)
        dest.writeString(originalValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HmsScan> {
            override fun createFromParcel(source: Parcel): HmsScan =
                HmsScan(source.readInt(), source.readString() ?: "")

            override fun newArray(size: Int): Array<HmsScan?> = arrayOfNulls(size)
        }
    }
}
