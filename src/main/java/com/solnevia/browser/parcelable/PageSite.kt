/*
 * Describes one tab's site: load flags, position, url, title, domain, search settings, an optional
 * payload Parcelable, an optional Folder and an optional header list. Fields are written in a
 * fixed order that ends with a presence marker for headers, then a size, then each header.
 * createFromParcel mirrors that order, so a null list and an empty list stay distinct after a
 * round trip.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class PageSite(
    var lazy: Boolean = false,
    var index: Int = 0,
    var url: String = "",
    var title: String = "",
    var domain: String = "",
    var search: Boolean = false,
    var searchType: Int = 0,
    var fromFav: Int = 0,
    var data: Parcelable? = null,
    var folder: Folder? = null,
    var headers: MutableList<HeaderData>? = null,
): Parcelable {
    /**
     * Keeps only the first seven fields; fromFav falls back to 0, and data, folder and headers
     * fall back to null.
     */
    fun copyWithoutData(): PageSite {
        return PageSite(lazy, index, url, title, domain, search, searchType)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (lazy) 1 else 0)
        parcel.writeInt(index)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(domain)
        parcel.writeInt(if (search) 1 else 0)
        parcel.writeInt(searchType)
        parcel.writeInt(fromFav)
        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(folder, flags)
        // Marker 0 means no list follows, so the method stops here; marker 1 is followed by the
        // size and then each entry.
        if (headers == null) {
            parcel.writeInt(0)
            return
        } else {
            parcel.writeInt(1)
        }
        val size = headers!!.size
        parcel.writeInt(size)
        headers!!.forEach { one ->
            parcel.writeParcelable(one, flags)
        }
    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建PageSite对象和数组
    companion object CREATOR : Parcelable.Creator<PageSite> {
        // 创建PageSite对象的方法
        override fun createFromParcel(parcel: Parcel): PageSite {
            val lazy = parcel.readInt()!=0
            val index = parcel.readInt()
            val url = parcel.readString()!!
            val title = parcel.readString()!!
            val domain = parcel.readString()!!
            val search = parcel.readInt()!=0
            val searchType = parcel.readInt()
            val fromFav = parcel.readInt()
            val data: Parcelable? = parcel.readParcelable(PageSite::class.java.classLoader)
            val folder: Folder? = parcel.readParcelable(PageSite::class.java.classLoader)
            // When the marker is 0, the let block yields null and execution continues to the
            // header-less constructor below; otherwise the inner return leaves createFromParcel
            // with a list of listSize headers.
            this.let {
                if (parcel.readInt() == 0) return@let null
                val listSize = parcel.readInt()
                return PageSite(
                    lazy,
                    index,
                    url,
                    title,
                    domain,
                    search,
                    searchType,
                    fromFav,
                    data,
                    folder,
                    MutableList(listSize) { parcel.readParcelable(PageSite::class.java.classLoader)!! })
            }
            // Reached only for marker 0, so headers keeps its null default.
            return PageSite(lazy,index,url,title,domain,search,searchType,fromFav,data,folder
            )
        }

        // 创建PageSite数组的方法
        override fun newArray(size: Int): Array<PageSite?> {
            return arrayOfNulls(size)
        }
    }
}
