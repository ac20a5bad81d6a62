/*
 * Carries a set of script-related strings and on/off flags across Android Parcel boundaries.
 * Instances are built through the full constructor, which fills every lateinit string.
 * writeToParcel writes the three strings and then six booleans encoded as 1 or 0. The CREATOR
 * companion reads them back in exactly that order to rebuild the object, so reordering fields on
 * one side only would misassign values.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class JsOptions : Parcelable {
    lateinit var globalVar: String
    lateinit var bridgeVar: String
    lateinit var ua: String
    var inWhiteList: Boolean = false
    var isReading: Boolean = false
    var adFilterEnabled: Boolean = false
    var readingEnabled: Boolean = false
    var playerEnabled: Boolean = false
    var scanImageEnabled: Boolean = false

    /**
     * Hidden from Kotlin callers, so code cannot create an instance whose lateinit strings are
     * unset; reading one of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @Deprecated("No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN
    )
    constructor()

    // 构造函数：接收各字段的值创建JsOptions对象
    constructor(
        globalVar: String,
        bridgeVar: String,
        ua: String,
        inWhiteList: Boolean,
        isReading: Boolean,
        adFilterEnabled: Boolean,
        readingEnabled: Boolean,
        playerEnabled: Boolean,
        scanImageEnabled: Boolean
    ) {
        this.globalVar = globalVar
        this.bridgeVar = bridgeVar
        this.ua = ua
        this.inWhiteList = inWhiteList
        this.isReading = isReading
        this.adFilterEnabled = adFilterEnabled
        this.readingEnabled = readingEnabled
        this.playerEnabled = playerEnabled
        this.scanImageEnabled = scanImageEnabled
    }

    // 实现Parcelable接口的描述内容方法
    override fun describeContents(): Int {
        return 0
    }

    // 实现Parcelable接口的写入方法，将对象的数据写入Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(globalVar)
        parcel.writeString(bridgeVar)
        parcel.writeString(ua)
        // Booleans travel as ints: true becomes 1 and false becomes 0, and the reader treats any
        // nonzero int as true.
        parcel.writeInt(if (inWhiteList) 1 else 0)
        parcel.writeInt(if (isReading) 1 else 0)
        parcel.writeInt(if (adFilterEnabled) 1 else 0)
        parcel.writeInt(if (readingEnabled) 1 else 0)
        parcel.writeInt(if (playerEnabled) 1 else 0)
        parcel.writeInt(if (scanImageEnabled) 1 else 0)
    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建JsOptions对象和数组
    companion object CREATOR : Parcelable.Creator<JsOptions> {
        // 创建JsOptions对象的方法
        override fun createFromParcel(parcel: Parcel): JsOptions {
            // Each !! throws NullPointerException if a null string arrives, which writeToParcel
            // does not produce once the fields are initialized.
            val globalVar = parcel.readString()!!
            val bridgeVar = parcel.readString()!!
            val ua = parcel.readString()!!
            val inWhiteList = parcel.readInt()!=0
            val isReading = parcel.readInt()!=0
            val adFilterEnabled = parcel.readInt()!=0
            val readingEnabled = parcel.readInt()!=0
            val playerEnabled = parcel.readInt()!=0
            val scanImageEnabled = parcel.readInt()!=0

            return JsOptions(globalVar, bridgeVar, ua, inWhiteList, isReading, adFilterEnabled, readingEnabled, playerEnabled, scanImageEnabled)
        }

        // 创建JsOptions数组的方法
        override fun newArray(size: Int): Array<JsOptions?> {
            return arrayOfNulls(size)
        }
    }
}
