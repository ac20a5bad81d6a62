/*
 * Pairs a search keyword with a list of SearchSiteItem entries. It writes them to a Parcel as the
 * keyword, an element count and then each item in list order. createFromParcel uses that count to
 * know how many items to read back.
 */
package com.solnevia.browser.search

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class SearchSiteResult : Parcelable {
    lateinit var keyword: String
        private set
    lateinit var sites: List<SearchSiteItem>
        private set

    constructor(keyword: String, sites: List<SearchSiteItem>) {
        this.keyword = keyword
        this.sites = sites
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With two sites the parcel holds keyword, 2, item, item. An empty list writes only the
     * keyword and 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keyword)
        dest.writeInt(sites.size)
        sites.forEach {
            dest.writeParcelable(it, flags);
        }
    }

    companion object CREATOR : Parcelable.Creator<SearchSiteResult> {
        override fun createFromParcel(parcel: Parcel): SearchSiteResult {
            val keyword = parcel.readString()!!
            val size = parcel.readInt()
            // The list is built with nullable elements to match what readParcelable returns, then
            // cast unchecked to List<SearchSiteItem> at the end.
            val sites = ArrayList<SearchSiteItem?>(size)
            for (i in 0 until size) {
                val site: SearchSiteItem? = parcel.readParcelable(SearchSiteResult::class.java.classLoader)
                sites.add(site)
            }
            return SearchSiteResult(keyword, sites as List<SearchSiteItem>)
        }

        override fun newArray(size: Int): Array<SearchSiteResult?> {
            return arrayOfNulls(size)
        }
    }
}
