/*
 * Records a tag string with a Long time and passes the pair through a Parcel, writing the tag and
 * then the time; createFromParcel reads them back in the same order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class RecentFile : Parcelable {
    lateinit var tag: String
    var time: Long = 0

    /**
     * Hidden from Kotlin callers, so instances come from the two-argument constructor, which
     * always assigns tag.
     */
    @Deprecated("No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN
    )
    constructor()

    constructor(tag: String, time: Long) {
        this.tag = tag
        this.time = time
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeLong(time)
    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建RecentFile对象和数组
    companion object CREATOR : Parcelable.Creator<RecentFile> {
        // 创建RecentFile对象的方法
        override fun createFromParcel(parcel: Parcel): RecentFile {
            // The !! throws NullPointerException if the parcel yields a null tag.
            return RecentFile(parcel.readString()!!, parcel.readLong())
        }

        // 创建RecentFile数组的方法
        override fun newArray(size: Int): Array<RecentFile?> {
            return arrayOfNulls(size)
        }
    }
}
