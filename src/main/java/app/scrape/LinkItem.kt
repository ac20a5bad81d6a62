/*
 * A parcelable name and href pair built by HtmlFetcher.extractLinks. writeToParcel writes name
 * then href, and LinkItemCreator reads them back in that same order, so the two must change
 * together. Only href can be replaced after construction.
 */
package app.scrape

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

// 自定义链接对象类
@SuppressLint("ParcelCreator")
open class LinkItem: Parcelable {
    private var name = ""
    private var href = ""

    constructor(name: String, href: String) {
        this.name = name
        this.href = href
    }

    open fun getHref(): String {
        return href
    }

    open fun getName(): String {
        return name
    }

    open fun setHref(href: String) {
        this.href = href
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(href)
    }

    /**
     * 重写CREATOR变量
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkItem> = LinkItemCreator()
    }

    class LinkItemCreator : Parcelable.Creator<LinkItem> {
        override fun createFromParcel(parcel: Parcel): LinkItem {
            // readString()!! throws if a null string was written. writeToParcel only writes the
            // non-null fields.
            return LinkItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LinkItem?> {
            return arrayOfNulls(size)
        }

    }
}
