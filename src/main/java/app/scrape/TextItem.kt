/*
 * A parcelable pair of a tag name and element text, built by HtmlFetcher.extractTexts. Only the
 * text has a getter. writeToParcel writes name then text, and TextItemCreator reads both back in
 * that same order, so changing one side requires changing the other.
 */
package app.scrape

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

// 自定义文本对象类
@SuppressLint("ParcelCreator")
open class TextItem: Parcelable {
    private var name = ""
    private var text = ""

    constructor(name: String, text: String) {
        this.name = name
        this.text = text
    }

    open fun getText(): String {
        return text
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(text)
    }

    /**
     * 重写CREATOR变量
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextItem> = TextItemCreator()
    }

    class TextItemCreator : Parcelable.Creator<TextItem> {
        override fun createFromParcel(parcel: Parcel): TextItem {
            return TextItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TextItem?> {
            return arrayOfNulls(size)
        }

    }
}
