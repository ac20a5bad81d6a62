/*
 * Keeps up to 50 recently closed pages, newest first, as RecentUrl entries of url, title and time.
 * They are saved to MMKV under "recent_closed_urls" as "url#####title#####time" strings. Each
 * change rewrites the set, and loadRecentUrls sorts entries again by time because the set has no
 * order.
 */
package app.sync

import com.solnevia.browser.parcelable.RecentUrl
import com.tencent.mmkv.MMKV

object RecentUrlStore {

    val recentUrls: MutableList<RecentUrl> = mutableListOf()

    fun addRecentUrl(recentUrl: RecentUrl) {
        val tempTabs = ArrayList<RecentUrl>()
        recentUrls.forEach { r ->
            if (r.url == recentUrl.url) {
                tempTabs.add(r)
            }
        }
        recentUrls.removeAll(tempTabs)
        recentUrls.add(0, recentUrl)
        // Each call adds one entry, so dropping the oldest one keeps the list at 50.
        if (recentUrls.size > 50) {
            recentUrls.removeAt(recentUrls.lastIndex)
        }
        saveRecentUrls()
    }

    fun clearRecentUrls() {
        recentUrls.clear()
        saveRecentUrls()
    }

    fun loadRecentUrls() {
        recentUrls.clear()
        val set = MMKV.defaultMMKV().getStringSet("recent_closed_urls", mutableSetOf())
        set?.let {
            for (url in set) {
                val result = url!!.split("#####")
                // A url or title containing "#####" gives more than three parts, so that page is
                // dropped on load.
                if (result.isEmpty() || result.size != 3) {
                    continue
                }
                val u = result[0]
                val t = result[1]
                val ti = result[2]
                try {
                    recentUrls.add(RecentUrl(u, t, ti.toLong()))
                } catch (e: Exception) {
                    continue
                }
            }
        }
        if (recentUrls.isNotEmpty() && recentUrls.size > 1) {
            recentUrls.sortWith(RecentUrlComparator())
        }
    }

    fun saveRecentUrls() {
        val set = mutableSetOf<String>()
        recentUrls.forEach {
            set.add("${it.url}#####${it.title}#####${it.time}")
        }
        MMKV.defaultMMKV().putStringSet("recent_closed_urls", set)
    }

    class RecentUrlComparator : Comparator<RecentUrl> {
        override fun compare(e1: RecentUrl, e2: RecentUrl): Int {
            return e2.time.compareTo(e1.time)
        }
    }

}
