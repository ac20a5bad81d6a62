package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.File

@SuppressLint("ParcelCreator")
open class Poster : Parcelable {
    lateinit var url: String
    lateinit var urlbase: String
    lateinit var title: String
    lateinit var copyright: String
    lateinit var path: String
    var timestamp: Long = 0

    @Deprecated("No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN
    )
    constructor()

    constructor(
        url: String,
        urlbase: String,
        title: String,
        copyright: String,
        path: String,
        timestamp: Long
    ) {
        this.url = url
        this.urlbase = urlbase
        this.title = title
        this.copyright = copyright
        this.path = path
        this.timestamp = timestamp
    }

    fun getMobileUrl(): String {
        return if (urlbase == "LOCAL") path else
            when (urlbase) {
                "LOCAL" -> path
                else -> "https://cn.bing.com${urlbase}_1080x1920.jpg"
            }
    }

    fun getPosterLink(): String {
        return "https://cn.bing.com/search?q=" + if(copyright.isNotEmpty() && copyright.contains("，")) copyright.substringBefore("，") else copyright
    }

    fun isValid(): Boolean {
        // Checks short-circuit left to right, so the file system is touched only once all three
        // strings are non-empty.
        return title.isNotEmpty() && copyright.isNotEmpty() && path.isNotEmpty() && File(path).exists()
    }

    override fun describeContents(): Int {
        return 0
    }

    // 实现Parcelable接口的写入方法，将对象的数据写入Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(urlbase)
        parcel.writeString(title)
        parcel.writeString(copyright)
        parcel.writeString(path)
        parcel.writeLong(timestamp)

    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建Poster对象和数组
    companion object CREATOR : Parcelable.Creator<Poster> {
        // 创建Poster对象的方法
        override fun createFromParcel(parcel: Parcel): Poster {
            return Poster(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readLong())
        }

        // 创建Poster数组的方法
        override fun newArray(size: Int): Array<Poster?> {
            return arrayOfNulls(size)
        }
    }
}
