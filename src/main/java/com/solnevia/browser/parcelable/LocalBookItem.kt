/*
 * Pairs a Book with an exist flag so the two can travel together through a Parcel. The book is
 * nested as its own Parcelable and written first, then the flag as 1 or 0. createFromParcel reads
 * them back in that same order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.solnevia.browser.database.entity.Book

@SuppressLint("ParcelCreator")
open class LocalBookItem : Parcelable {
    lateinit var book: Book
    var exist: Boolean = false

    @Deprecated("No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN
    )
    constructor()

    constructor(
        book: Book,
        exist: Boolean
    ) {
        this.book = book
        this.exist = exist
    }

    override fun describeContents(): Int {
        return 0
    }

    // 实现Parcelable接口的写入方法，将对象的数据写入Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(book , flags)
        parcel.writeInt(if (exist) 1 else 0)
    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建LocalBookItem对象和数组
    companion object CREATOR : Parcelable.Creator<LocalBookItem> {
        // 创建LocalBookItem对象的方法
        override fun createFromParcel(parcel: Parcel): LocalBookItem {
            // Kotlin evaluates the arguments left to right, so the nested book is read before the
            // flag int, matching the write order; the !! throws if the parcel holds a null book.
            return LocalBookItem(parcel.readParcelable(LocalBookItem::class.java.classLoader)!!,parcel.readInt()!=0)
        }

        // 创建LocalBookItem数组的方法
        override fun newArray(size: Int): Array<LocalBookItem?> {
            return arrayOfNulls(size)
        }
    }
}
