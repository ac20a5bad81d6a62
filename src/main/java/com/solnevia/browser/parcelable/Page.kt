/*
 * Holds one page's state and moves it through a Parcel: its active flag, uuid, private flag, the
 * index of its selected tab and its list of PageSite tabs. writeToParcel writes the scalar fields,
 * then the tab count, then each tab. createFromParcel reads the count and then exactly that many
 * tabs.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class Page(
    var active: Boolean = false,//是否为当前页面
    var uuid: String = "",
    var private: Boolean = false,
    var activeTab: Int = 0,
    var tabs: MutableList<PageSite> = mutableListOf()
): Parcelable {
    /**
     * Returns the tab at activeTab, or null when the index is negative or past the end; with 3
     * tabs, activeTab 3 gives null.
     */
    fun getCurrentSite(): PageSite? {
        val listSize = tabs.size
        if (activeTab in 0 until listSize) {
            return tabs[activeTab]
        }
        return null
    }

    override fun toString(): String {
        // For example, uuid "a1", not private, active, with tab 2 of 3 selected, prints
        // "a1-false-true-2-3".
        return "$uuid-$private-$active-$activeTab-${tabs.size}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(uuid)
        parcel.writeInt(if (private) 1 else 0)
        parcel.writeInt(activeTab)
        parcel.writeInt(tabs.size)
        tabs.forEach { one ->
            parcel.writeParcelable(one, flags)
        }
    }

    // 伴生对象，实现Parcelable.Creator接口，用于创建Page对象和数组
    companion object CREATOR : Parcelable.Creator<Page> {
        // 创建Page对象的方法
        override fun createFromParcel(parcel: Parcel): Page {
            val active = parcel.readInt()!=0
            val uuid = parcel.readString()!!
            val isPrivate = parcel.readInt()!=0
            val activeTab = parcel.readInt()
            // Despite its name, this is the tab count written by writeToParcel; MutableList calls
            // its initializer that many times in order, and each call reads one tab.
            val fileSize = parcel.readInt()
            return Page(
                active,
                uuid,
                isPrivate,
                activeTab,
                MutableList(fileSize) { _ ->
                    parcel.readParcelable(Page::class.java.classLoader)!!
                })
        }

        // 创建Page数组的方法
        override fun newArray(size: Int): Array<Page?> {
            return arrayOfNulls(size)
        }
    }
}
