/*
 * Builds search-box suggestions for a browser on background coroutines. searchAll merges matches
 * from open tabs, a search-history table and the user's collects, bookmarks, readings and history.
 * All sources share one URL set and skip currentUrl, so each page appears at most once, and the
 * merged list goes to a callback on the main thread. loadSuggestions takes up to five phrases from
 * a suggestion service and, when three or fewer arrive, swaps them for Bing phrases before posting
 * to resultLiveData. Of the public var fields, these methods read only currentUrl.
 */
package com.solnevia.browser.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dao.support.SearchContent
import app.pages.PageManager
import com.solnevia.browser.network.BingSuggestionService
import com.solnevia.browser.network.SuggestionService
import com.solnevia.browser.viewmodel.DataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchInputActivityModel(application: Application) : DataViewModel(application) {
    var progress = 0f
    var loading = false
    var pendingFlag = false
    var finished = false
    var pageKey = 0
    var query = ""
    var lastKeyword =""
    val suggestedSites: MutableList<SearchContent> = mutableListOf()
    val results = mutableListOf<SearchSiteItem>()
    val visitedUrls: MutableSet<String> = LinkedHashSet()
    var visible = true
    var currentUrl = ""
    var hint = ""
    var suggestEnabled = false
    var inputEnabled = false
    var searchText = ""
    var currentTitle = ""
    /**
     * The DAO lookup yields a single bookmark or null, so this adds at most one item. The URL is
     * trimmed, then dropped if it equals currentUrl or is already in urlSet. The set is mutated
     * here, so later sources skip this URL.
     */
    private suspend fun queryBookmarks(phone: String, keyword: String, urlSet:MutableSet<String>):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        bookmarkDao.getBookmarkByUuid(phone, keyword)?.let {
            val url = if (it.url.endsWith("/")) it.url.substringBeforeLast("/") else it.url
            if (url != currentUrl) {
                if (!urlSet.contains(url)) {
                    list.add(SearchSiteItem(0, it.title, url))
                    urlSet.add(url)
                }
            }
        }
        return list
    }
    /**
     * Same single-item filtering as queryBookmarks, applied to the collect matched by keyword.
     */
    private suspend fun queryCollects(phone: String, keyword: String, urlSet:MutableSet<String>):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        collectDao.findByKeyword(phone, keyword)?.let {
            val url = if (it.url.endsWith("/")) it.url.substringBeforeLast("/") else it.url
            if (url != currentUrl) {
                if (!urlSet.contains(url)) {
                    list.add(SearchSiteItem(0, it.title, url))
                    urlSet.add(url)
                }
            }
        }
        return list
    }
    /**
     * Same single-item filtering as queryBookmarks, applied to the history entry matched by
     * keyword.
     */
    private suspend fun queryHistory(phone: String, keyword: String, urlSet:MutableSet<String>):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        historyDao.findByKeyword(phone, keyword)?.let {
            val url = if (it.url.endsWith("/")) it.url.substringBeforeLast("/") else it.url
            if (url != currentUrl) {
                if (!urlSet.contains(url)) {
                    list.add(SearchSiteItem(0, it.title, url))
                    urlSet.add(url)
                }
            }
        }
        return list
    }

    private suspend fun queryKnownSites(keyword: String, urlSet:MutableSet<String>):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        // at most two known sites are added
        var added = 0
        // The loop visits every row but adds only while added is below two. Rows rejected as the
        // current page or as duplicates do not count toward the limit.
        searchHistoryDao.listByKeyword(keyword).forEachIndexed { _, site ->
            if(added<2) {
                val url = if (site.url.endsWith("/")) site.url.substringBeforeLast("/") else site.url
                if (url != currentUrl) {
                    if (!urlSet.contains(url)) {
                        list.add(SearchSiteItem(0, site.title, url))
                        urlSet.add(url)
                        added++
                    }
                }
            }
        }
        return list
    }

    /**
     * Same single-item filtering as queryBookmarks, applied to the reading matched by keyword.
     */
    private suspend fun queryReadings(phone: String, keyword: String, urlSet:MutableSet<String>):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        readingDao.findByKeyword(phone, keyword)?.let {
            val url = if (it.url.endsWith("/")) it.url.substringBeforeLast("/") else it.url
            if (url != currentUrl) {
                if (!urlSet.contains(url)) {
                    list.add(SearchSiteItem(0, it.title, url))
                    urlSet.add(url)
                }
            }
        }
        return list
    }

    private suspend fun queryOpenTabs(
        keyword: String,
        urlSet:MutableSet<String>
    ):List<SearchSiteItem> {
        val list = mutableListOf<SearchSiteItem>()
        // Only tabs of the active mode are searched, so incognito tabs are never offered in normal
        // mode and normal tabs are never offered in incognito mode.
        val pages = if(PageManager.isIncognitoMode()) PageManager.getIncognitoPageCopies() else PageManager.getNormalPageCopies()
        pages.forEach { page ->
            if(list.isEmpty()) {
                page.tabs.forEach {
                    if(list.isEmpty()) {
                        // Tabs at index 0 are skipped. Matching is a case-sensitive substring test
                        // on title or URL.
                        if (it.index != 0 && (it.title.contains(keyword) || it.url.contains(keyword))) {
                            val url =  if (it.url.endsWith("/")) it.url.substringBeforeLast("/") else it.url
                            if(url!=currentUrl) {
                                if (!urlSet.contains(url)) {
                                    // The item keeps the untrimmed URL plus the page uuid, while
                                    // the set records the trimmed form.
                                    list.add(SearchSiteItem(0, it.title, it.url, page.uuid))
                                    urlSet.add(url)
                                }
                            }
                        }
                    }
                }
            }
        }
        return list
    }

    fun searchAll(phone: String, keyword: String, cb: (List<SearchSiteItem>)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<SearchSiteItem>()
            val urlSet = LinkedHashSet<String>()
            try {
                // open tabs and known sites first, the local sources only while fewer than four results
                list.addAll(queryOpenTabs(keyword,urlSet))
                list.addAll(queryKnownSites(keyword,urlSet))
                // Tabs give at most one item and known sites at most two, and each local source
                // adds at most one item only while the size is under four. For example, with 1 + 2
                // = 3 items, a matching collect makes it 4, and bookmarks, readings and history
                // are then skipped. The list never exceeds four items.
                if(list.size<4) list.addAll(queryCollects(phone, keyword,urlSet))
                if(list.size<4) list.addAll(queryBookmarks(phone, keyword,urlSet))
                if(list.size<4) list.addAll(queryReadings(phone, keyword,urlSet))
                if(list.size<4) list.addAll(queryHistory(phone, keyword,urlSet))
            } catch (e: Exception) {
                // An exception stops the remaining sources, but items gathered so far are still
                // delivered.
                e.printStackTrace()
            }
            // The callback runs on every call, even when the list is empty.
            withContext(Dispatchers.Main) {
                cb(list)
            }
        }
    }

    /**
     * Receives one SearchSiteResult per loadSuggestions call, carrying the keyword it was computed
     * for.
     */
    val resultLiveData = MutableLiveData<SearchSiteResult>()
    fun loadSuggestions(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = SearchSiteResult(keyword, mutableListOf())
            try {
                val suggestion = SuggestionService.suggestion(keyword)
                if(suggestion.s.isNotEmpty()){
                    // Eight phrases yield five items. Each item has type 1, and the phrase serves
                    // as both its title and its URL.
                    val max =  minOf( suggestion.s.size,5)
                    for(i in 0 until max) {
                        suggestion.s[i].let {
                            val item = SearchSiteItem(
                                1,
                                it,
                                it
                            )
                            (result.sites as MutableList<SearchSiteItem>).add(item)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure leaves the list empty, which then triggers the Bing fallback below.
                e.toString()
            }
            if(result.sites.size<=3) {// too few results: replace them with Bing suggestions
                (result.sites as MutableList<SearchSiteItem>).clear()
                // Three primary phrases still satisfy the size check and are discarded. With four
                // or five, Bing is never called. Bing errors leave an empty result that is still
                // posted.
                try {
                    val bingResult = BingSuggestionService.suggestion(keyword)
                    bingResult.AS.Results?.let { rs ->
                        if(rs.isNotEmpty()){
                            rs.forEach { r ->
                                if(r.Type=="AS" && r.Suggests.isNotEmpty()){
                                    // The five-item cap applies per matching "AS" group, so
                                    // several groups can together add more than five items.
                                    val max =  minOf( r.Suggests.size,5)
                                    for(i in 0 until max) {
                                        r.Suggests[i].let {
                                            val item = SearchSiteItem(
                                                1,
                                                it.Txt,
                                                it.Txt
                                            )
                                            (result.sites as MutableList<SearchSiteItem>).add(item)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // postValue is called from the main dispatcher, so exactly one value is published per
            // call, even when both services fail.
            withContext(Dispatchers.Main) {
                resultLiveData.postValue(result)
            }
        }
    }
}
