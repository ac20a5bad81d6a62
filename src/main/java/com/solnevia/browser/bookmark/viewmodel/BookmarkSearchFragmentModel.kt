/*
 * Collects sites that match a keyword into a single list with no repeated URLs. searchSites
 * empties the shared sites, siteMap and pendingSites state. It then queries collects, bookmarks,
 * reading entries and history on a background thread, all for the same user, keyword and page.
 * Because siteMap is checked before each add, the earliest source that holds a URL wins. The
 * callback runs on the main thread after the lists are filled, so callers should read sites only
 * then.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.util2.Analytics
import app.util3.UrlUtils
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.parcelable.BookmarkSearchSite
import com.solnevia.browser.viewmodel.DataViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkSearchFragmentModel(application: Application) : DataViewModel(application) {

    /**
     * Results in the order they were added; siteMap holds the same entries keyed by URL.
     */
    val sites: MutableList<BookmarkSearchSite> = mutableListOf()
    var page = 1
    var hasMore = false
    var siteMap: MutableMap<String, BookmarkSearchSite> = mutableMapOf()
        private set
    var pendingSites: MutableList<BookmarkSearchSite> = mutableListOf()
        private set

    var searchDone = false

    private val searching = AtomicBoolean(false)

    fun searchSites(userId: String, keyword: String, cb: (hasMore: Int) -> Unit) {
        // Only one search runs at a time: a call made while the flag is set is logged and dropped,
        // and the current results stay untouched.
        if (!searching.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("SITE SEARCHING ALREADY RUNNING")
            return
        }
        searchDone = false
        // These are cleared on the caller's thread, before the background job starts filling them
        // again.
        pendingSites.clear()
        siteMap.clear()
        sites.clear()
        viewModelScope.launch(Dispatchers.IO) {
            Analytics.getInstance().logMessage("SITE SEARCHING BEGIN")
            val collects: List<Collect> = collectDao.listByKeywordAndType(userId, keyword, page)
            // search collect
            for (collect in collects) {
                // A URL already added from an earlier source is skipped, so a page saved both as a
                // collect and as a bookmark appears once, carrying the collect entity.
                if (siteMap.containsKey(collect.url)) {
                    continue
                }
                val site = BookmarkSearchSite(
                    collect.type, collect.title,
                    collect.url, collect.domain, collect
                )
                sites.add(site)
                siteMap[site.url] = site
            }

            // search bookmark
            val bookmarks: List<Bookmark> = bookmarkDao.searchBookmarksOnce(userId, keyword, page)
            for (bm in bookmarks) {
                if (siteMap.containsKey(bm.url)) {
                    continue
                }
                val site = BookmarkSearchSite(
                    bm.type, bm.title,
                    bm.url, bm.domain, bm
                )
                sites.add(site)
                siteMap[site.url] = site
            }

            // search reading
            val readings: List<Reading> = readingDao.listByKeywordAndType(userId, keyword, page)
            for (reading in readings) {
                if (siteMap.containsKey(reading.url)) {
                    continue
                }
                // Unlike collects and bookmarks, the domain here is derived from the URL.
                val site = BookmarkSearchSite(
                    reading.type, reading.title, reading.url, UrlUtils.getDomain(reading.url), reading
                )
                sites.add(site)
                siteMap[site.url] = site
            }

            // search history
            val histories: List<History> = historyDao.listByKeywordAndType(userId, keyword, page)
            for (history in histories) {
                if (siteMap.containsKey(history.url)) {
                    continue
                }
                val site = BookmarkSearchSite(
                    history.type, history.title, history.url, UrlUtils.getDomain(history.url), history
                )
                sites.add(site)
                siteMap[site.url] = site
            }

            // post search result
            Analytics.getInstance().logMessage("SITE SEARCHING END")
            // The busy flag is cleared and the callback is run on the main thread, and the
            // callback always receives 0.
            withContext(Dispatchers.Main) {
                searching.set(false)
                cb(0)
            }
        }
    }

}
