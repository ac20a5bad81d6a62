/*
 * Hosts one browser tab as a ViewPager2 of child pages: position 0 is the home page, and later
 * positions are web or search pages, each backed by a PageSite. restore() fills the tab state
 * (uuid, incognito flag, site list, pending index). setupPager() builds the NewPageAdapter from
 * that state, tracks the selected position through onPageSelected, and later jumps to the saved or
 * pending index. Navigation first asks the current web or search child whether it can handle the
 * move itself, and only otherwise moves the pager or trims and appends sites. Results go to the
 * rest of the app through EventBus events and activity results.
 */
package com.solnevia.browser.page.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.DownloadTipEvent
import com.solnevia.browser.base.LeftRightEvent
import com.solnevia.browser.base.NewPagesEvent
import com.solnevia.browser.base.StatusBarEvent
import app.util3.UrlUtils
import com.solnevia.browser.bookmark.CollectNavigateActivity
import com.solnevia.browser.bookmark.BookmarkHistoryActivity
import com.solnevia.browser.data.HostSecurity
import com.solnevia.browser.data.PageStateStore
import com.solnevia.browser.databinding.FragmentPageNewBinding
import app.util3.DensityUtils as DisplayUtils
import com.solnevia.browser.page.NotifyItem
import com.solnevia.browser.page.StoragePaths
import com.solnevia.browser.parcelable.BackForwardSite
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.search.SearchInputActivityNew
import com.solnevia.browser.settings.browser.SchemeSettings
import com.solnevia.browser.ui.FragmentCallbacks
import com.solnevia.browser.ui.BackPressHandler
import com.tencent.mmkv.MMKV
import app.util2.Analytics as AppLogger
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * NewPageFragment：单页浏览容器（多子页）。
 * - 负责管理当前页面的 ViewPager2 子页面（主页/搜索/网页）
 * - 统一转发子 Fragment 回调
 */
class NewPageFragment : BaseFragment<FragmentPageNewBinding>(R.layout.fragment_page_new),
    FragmentCallbacks,
    PageEventListener {


    /**
     * Assigned only in setupPager; any use before that, such as in addSite, the child lookups or
     * openUrlInNewTab, throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: NewPageAdapter
    /**
     * Filled by restore and handed to the adapter in setupPager; setUrlAt and setTitleAt edit
     * entries in place, and the back and forward lists and getSiteKeys read from it.
     */
    private val sites: MutableList<PageSite> = mutableListOf()
    private var pageUuid: String = ""
    /**
     * Position to show after restore; a non-zero value overrides the saved index in restorePages.
     */
    private var pendingIndex: Int = 0
    private var active: Boolean = false
    /**
     * Mirrors the selected pager position through onPageSelected; every child lookup indexes
     * adapter.fragments with this value rather than with viewPager.currentItem.
     */
    private var currentIndex: Int = 0
    private var incognito: Boolean = false
    /**
     * Last text reported by onContentUpdated for the visible child; openSearch passes it on only
     * when it is non-empty.
     */
    private var searchContent = ""

    /**
     * Returns the live list itself, so changes made by a caller change this tab's pages.
     */
    val sitesSnapshot: MutableList<PageSite>
        get() = sites

    val pageHash: String
        get() = pageUuid

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    fun getCurrentIndex(): Int = currentIndex

    /** 注入页面参数与初始站点列表，供 ViewPager 初始化使用 */
    fun restore(uuid: String, active: Boolean, incognito: Boolean, siteSet: Set<PageSite>, pendingIndex: Int = 0) {
        this.pageUuid = uuid
        this.active = active
        this.incognito = incognito
        this.pendingIndex = pendingIndex
        for (site in siteSet) {
            sites.add(site)
        }
    }

    /** 添加页面到 ViewPager，并按需滚动到末尾 */
    private fun addSite(url: String, scroll: Boolean = true, addToBackForward: Boolean = false, pendingIndex: Int = 0, searchType: Int = 0, headers: List<HeaderData>? = null) {
        if (!isAdded || isDetached || !isBound) return
        // The new site takes the next position; for example, with 3 pages it gets index 3.
        val index = adapter.itemCount
        // The title starts as the URL's domain until a child reports the real title through
        // setTitleAt.
        val title = UrlUtils.domainOf(url)
        adapter.addSite(PageSite(index, url, url, title, addToBackForward, pendingIndex, searchType, headers))
        adapter.notifyDataSetChanged()
        // The 300 ms delay lets the pager pick up the new item first; scrollToLastPage checks the
        // guards again because the fragment may have gone in the meantime.
        if (scroll) binding.viewPager.postDelayed({ scrollToLastPage() }, 300)
    }

    /** 跳转到最后一页 */
    private fun scrollToLastPage() {
        if (!isAdded || isDetached || !isBound) return
        // Jumps without animation to the last item, which is the one addSite just appended.
        binding.viewPager.setCurrentItem(adapter.itemIds.lastIndex, false)
    }

    /** 切换到上一页 */
    override fun goToPreviousPage() {
        // Smooth move back one page; does nothing when the home page is shown.
        if (binding.viewPager.currentItem - 1 >= 0) binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
    }

    /** 根据当前子页计算前进/后退状态并发送事件 */
    private fun updateNavigation(fragment: Fragment) {
        // Only the active tab posts, so background tabs never overwrite the bottom bar's arrows.
        if (!active || !isAdded || isDetached || !isBound) return
        // These defaults (back on, forward and page-turn off) also apply to any child type not
        // matched below.
        var back = true
        var forward = false
        var turnPage = false
        when (fragment) {
            is HomeFragment -> {
                AppLogger.log("Page Home")
                back = false
                // The home page has no back step; forward is on when at least one more page
                // exists, e.g. 2 sites gives forward = true.
                forward = adapter.sites.size > 1 }
            is NewWebFragment -> {
                AppLogger.log("Page Web")

                // Forward comes from the web history first; otherwise it is on when a later pager
                // page exists.
                if (fragment.canGoForwardInHistory()) {
                    forward = true
                }else{
                    if (binding.viewPager.currentItem < adapter.sites.lastIndex) forward = true
                }
                // Page-turn is shown whenever the web child reports a next page, independent of
                // the forward arrow.
                turnPage =fragment.canGoNextPage()
            }
            is MultiSearchFragment -> {
                AppLogger.log("Page Search")
                val index = binding.viewPager.currentItem
                // The search page enables forward only when it is not the last pager item.
                forward = index < adapter.sites.lastIndex }
        }
        EventBus.getDefault().post(LeftRightEvent(back, forward, turnPage))
    }

    /** 获取当前子页 Fragment（可能为空） */
    private fun getHomeFragment(): HomeFragment? = adapter.fragments[currentIndex] as? HomeFragment
    private fun getWebFragment(): NewWebFragment? = adapter.fragments[currentIndex] as? NewWebFragment
    private fun getMultiSearchFragment(): MultiSearchFragment? = adapter.fragments[currentIndex] as? MultiSearchFragment

    /** ViewPager 初始化：配置适配器与滑动回调 */
    override fun setupPager() {
        // Built from the state restore() supplied; the incognito flag is fixed for the adapter's
        // lifetime.
        adapter = NewPageAdapter(childFragmentManager, lifecycle, sites, pageUuid, isIncognito())
        // Swipes are off, so pages change only through setCurrentItem calls in this class.
        binding.viewPager.isUserInputEnabled = false
        // Keeps up to 10 pages on either side alive so off-screen children keep their state.
        binding.viewPager.offscreenPageLimit = 10
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // currentIndex must be updated before refreshForCurrentPage, because that method
                // reads the child at currentIndex.
                setCurrentIndex(position)
                refreshForCurrentPage()
            }
        })
        // Item ids are rebuilt from the initial sites before the first full notify.
        adapter.rebuildItemIds()
        adapter.notifyDataSetChanged()
        // Delayed so the pager has its items before restorePages selects the saved position.
        binding.viewPager.postDelayed({ restorePages() }, 300)
    }

    fun showMainMenu() {
        (activity as MainActivity).showMainMenu()
    }

    /** 类型 1~3 打开书签/历史页，类型 4 交给 MainActivity 处理 */
    fun openBookmarkHistory(event: Int) {
        // Values 1 to 3 are sent as the "index" extra; the chosen URL comes back in
        // onActivityResult under request code 11012.
        when (event) {
            1, 2, 3 -> {

                val intent = Intent(context, BookmarkHistoryActivity::class.java)
                intent.putExtra("index", event)
                startActivityForResult(intent, 11012)
            }
            4 -> {
                (activity as MainActivity).showOverflowMenu()}
        }
    }

    /** 后退 */
    fun goBack() {
        if (!isAdded || isDetached ||!isBound) return
        // The home page has nothing to go back to, so back does nothing there.
        if (binding.viewPager.currentItem == 0) return
        val fragment = getWebFragment()
        if (fragment == null) {
            val f = getMultiSearchFragment()
            if (f != null) {
                // A search child consumes back inside its own results first; only then does the
                // pager step back one page.
                if (f.canGoBackInSearch()) f.goBackInSearch()
                else binding.viewPager.setCurrentItem((binding.viewPager.currentItem - 1).coerceAtLeast(0) )
            }
            return
        }
        // Order for a web child: while canNavigate is true it only refreshes ads; otherwise it
        // goes back in web history; otherwise it moves to the previous pager page, clamped at 0.
        if (fragment.canNavigate()) fragment.refreshAds()
        else if (fragment.canGoBackInHistory()) fragment.goBackInHistory()
        else binding.viewPager.setCurrentItem((binding.viewPager.currentItem - 1).coerceAtLeast(0)  )
    }

    /** 前进 */
    fun goForward() {
        if (!isAdded || isDetached || !isBound) return
        // From the home page, forward simply moves to page 1 when it exists.
        if(  binding.viewPager.currentItem == 0){
            if( binding.viewPager.currentItem + 1 < adapter.itemCount ){
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
            }
        }else{
            val fragment = getWebFragment()
            if (fragment == null) {
                val f = getMultiSearchFragment()
                if (f != null) {
                    // When the search child can go back within its search, forward does nothing.
                    if (f.canGoBackInSearch()) return
                    if(  binding.viewPager.currentItem + 1 < adapter.itemCount ){
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                    }
                }
                return
            }
            // While canNavigate is true, forward does nothing, matching goBack's handling of the
            // same state.
            if (fragment.canNavigate()) return
            if (fragment.canGoForwardInHistory()){
                fragment.goForwardInHistory()
                return
            }
            // The next page is loaded only on the last pager item; on an earlier item, moving to
            // the existing next page below takes priority.
            if(fragment.canGoNextPage() && (binding.viewPager.currentItem + 1 == adapter.itemCount )){
                fragment.goNextPage()
                return
            }
            if(  binding.viewPager.currentItem + 1 < adapter.itemCount ){
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                return
            }
        }
    }
    /** 页面选择回调：更新底部图标与状态栏 */
    fun onChildSelected(position: Int, child: Fragment) {
        // The guards drop callbacks from off-screen children, which offscreenPageLimit keeps
        // alive, so only the child at currentIndex updates the chrome.
        if (!isAdded || isDetached || !isBound) return
        if (!isActive()) return
        if (position != currentIndex) return
        updateNavigation(child)
        // Light mode is used only for a home child showing its start page; every other child uses
        // dark mode.
        val homeLight = child is HomeFragment && child.isStartPage()
        setPageAlpha(homeLight, 1f)
        postStatusBar(homeLight)
    }

    /** 根据当前页面刷新导航/状态栏 */
    fun refreshForCurrentPage() {
        // Reads the child at currentIndex straight from the adapter; setPageAlpha touches binding,
        // so the view must be bound when this runs.
        val fragment = adapter.fragments[currentIndex]
        if (fragment != null) {
            updateNavigation(fragment)
            val isHome = fragment is HomeFragment && fragment.isStartPage()
            setPageAlpha(isHome, 1f)
            postStatusBar(isHome)
        }
    }

    /** 更新状态栏深色/浅色 */
    fun postStatusBar(light: Boolean) {
        EventBus.getDefault().post(StatusBarEvent(light))
    }

    /** 更新页面透明度与状态栏 */
    fun updateChrome(lightMode: Boolean) {
        // Light mode shows the thumbnail layer fully and hides the window background; dark mode
        // does the reverse.
        setPageAlpha(lightMode, 1f)
        postStatusBar(lightMode)
    }

    fun isSwipeEnabled(): Boolean {
        // Swiping is refused on the home page, when no web child is found, or when that child is
        // detached or finished.
        if (!isAdded || isDetached || !isBound || binding.viewPager.currentItem == 0)
            return false
        val web = getWebFragment()
        if (web == null || web.isDetachedOrFinished())
            return false
        return true
    }

    fun clearSearch() {
        getWebFragment()?.reloadWebView()
        getMultiSearchFragment()?.clearSearch()
    }

    fun resumeChildPages() {
        // Only the child at currentIndex is found, so at most one of the three calls runs.
        getHomeFragment()?.onResume()
        getWebFragment()?.onResume()
        getMultiSearchFragment()?.onResume()
    }

    fun saveCurrentPageScreenshot() {

        if (!isAdded || isDetached ||!isBound) return
        val screenHeight = binding.viewPager.height - DisplayUtils.toPx(context, 56.5f)
        val fullWidth = binding.viewPager.width

        // Page 0 saves a home screenshot; any other index saves the web or search child's page.
        // Files go under StoragePaths.rootPath() and are keyed by pageUuid.
        if (currentIndex == 0){
            getHomeFragment()?.let {
                it.saveScreenshot(StoragePaths.rootPath(), pageUuid)
            }
        }else{
            getWebFragment()?.let {
                it.saveCurrentPage(StoragePaths.rootPath(), pageUuid)
            }

            getMultiSearchFragment()?.let {
                it.saveCurrent(StoragePaths.rootPath(), pageUuid)
            }

        }

    }
    override fun refreshPage() {
        if (!isAdded || isDetached ||!isBound) return
        val screenHeight = binding.viewPager.height - DisplayUtils.toPx(context, 56.5f)
        val fullWidth = binding.viewPager.width

        getWebFragment()?.let {
            // Only a web child is saved here; search and home children are left as they are.
            it.saveCurrentPage(StoragePaths.rootPath(), pageUuid)
        }
    }

    fun clearWebData() {
        getWebFragment()?.let { it.clearWebCache() }
    }

    fun showDownloadNotice(downloadInfo: DownloadInfo) {
        val ctx = context ?: return
        val info = ctx.getString(R.string.site_request_download)
        val title = downloadInfo.fileName
        getWebFragment()?.let {
            // Type 1 notice carrying the DownloadInfo; nothing is shown when the current child is
            // not a web page.
            it.showNotify(NotifyItem(1, info, title, downloadInfo, true))
        }
    }

    fun showOpenNotice(uri: Uri) {
        val ctx = context ?: return

        val info = ctx.getString(R.string.site_request_open)
        val scheme = SchemeSettings.getSchemeMap()

        val m = uri.scheme
        // A scheme found in the settings map is shown by its mapped name; otherwise the raw scheme
        // string is shown.
        val title = if( scheme.containsKey(m)) scheme[m] else  uri.scheme.toString()

        getWebFragment()?.let {
            it.showNotify(NotifyItem(0, info, title!!, uri, true))
        }
    }

    fun openUrlFromSource(url: String, source: String) {
        if (!isAdded || isDetached ||!isBound) return
        // From the home page the URL is always appended. On a web child it loads in place only
        // when source equals the current URL, and otherwise is appended. On a search child nothing
        // happens.
        if (binding.viewPager.currentItem == 0){
            addSite(
                url = url,
                scroll = true,
                addToBackForward = false,
                pendingIndex = 0,
                searchType = 0,
                headers = null
            )

        }else {

            getWebFragment()?.let {
                if( source == it.getCurrentUrl()){
                    it.loadUrl(url)
                }else{
                    addSite(
                        url = url,
                        scroll = true,
                        addToBackForward = false,
                        pendingIndex = 0,
                        searchType = 0,
                        headers = null
                    )

                }
            }
        }
    }

    fun exitFullScreen() {
        if (!isAdded || isDetached ||!isBound) return
        if (!isActive()) return
        getWebFragment()?.pauseWebView()
    }

    /** 选中指定页签 */
    fun selectPage(index: Int) {
        if (!isAdded || isDetached ||!isBound) return
        // Out-of-range indexes are ignored; e.g. with 3 sites only 0 to 2 are accepted.
        if (index < 0 || index > sites.size - 1) return
        binding.viewPager.setCurrentItem(index, false)
    }

    fun resetWebView() {
        getWebFragment()?.showAnalyseView()
    }

    /** 打开网址（根据是否已有页面进行追加） */
    fun openUrl(url: String, searchType: Int = 0) {
        if (!isAdded || isDetached ||!isBound) return
        if (binding.viewPager.currentItem == 0) {
            // A non-zero searchType both marks the site for back/forward and is stored as its
            // pendingIndex.
            addSite(url, scroll = true, addToBackForward = searchType != 0, pendingIndex = searchType)
        } else {
            val fragment = getWebFragment()
            if (fragment != null) {
                // A URL equal to the web child's current URL is ignored instead of adding a
                // duplicate page.
                if (url != fragment.getCurrentUrl() ) {
                    addSite(
                        url = url,
                        scroll = true,
                        addToBackForward = (searchType != 0),
                        pendingIndex = searchType
                    )
                }
                return
            }

            // A search child opens the URL itself, keeping it inside the search page.
            val f = getMultiSearchFragment()
            if (f != null) {
                f.openUrl(searchType, url)
                return
            }
            addSite(
                url = url,
                scroll = true,
                addToBackForward = (searchType != 0),
                pendingIndex = searchType
            )

        }
    }

    /** 获取当前站点（按索引） */
    fun getCurrentSite(): PageSite? {
        // Returns null when currentIndex is outside the site list.
        if (currentIndex in 0..sites.size - 1) return sites[currentIndex]
        return null
    }

    /** 获取当前站点（携带搜索关键词替换） */
    fun getCurrentSiteOrSearch(): PageSite? {
        // Always null on the home page. For a search child, the #KEY# placeholder is replaced by
        // the title; e.g. url "x?q=#KEY#" with title "cat" gives "x?q=cat".
        if (currentIndex != 0) {
            val fragment = getMultiSearchFragment()
            if (fragment != null) {
                val site = fragment.getCurrentSite()
                if (site != null) {
                    return PageSite(
                        index = site.index,
                        url = site.url.replace("#KEY#", site.title),
                        title = site.title,
                        domain = site.domain,
                        search = site.search,
                        searchType = site.searchType
                    )
                }
            }

            // Falls back to the stored site when no search child or search site is available.
            if (currentIndex in 0..sites.size - 1) return sites[currentIndex]
        }
        return null
    }

    /** 设置页面截图 */
    fun setThumbnail(bitmap: Bitmap) {
        if (!isAdded || isDetached ||!isBound) return
        binding.thumbnail.setImageBitmap(bitmap)
    }

    fun getProgress(): Int {
        // Returns 0 on the home page or when no web or search child is found.
        if (currentIndex != 0) {
            getMultiSearchFragment()?.let {
                return it.getProgress()
            }
            getWebFragment()?.let {
                return it.getProgress()
            }
        }
        return 0
    }

    fun reloadAll() {
        getWebFragment()?.refreshPage()
        getMultiSearchFragment()?.reloadSearch()
    }

    /** 刷新首页 */
    fun refreshHome() {
        if (!isAdded || isDetached ||!isBound) return
        getHomeFragment()?.refresh()
    }

    fun getPendingIndex(): Int = pendingIndex

    fun getBackList(): List<BackForwardSite> {
        val sites = mutableListOf<BackForwardSite>()
        // The home page has no back list.
        if (currentIndex == 0) return sites
        if (currentIndex in 0..this.sites.size - 1) {
            // Collects every page before the current one. Search types 1 and 2 get labelled
            // entries with an empty URL; all others use title and URL.
            for (index in 0 until currentIndex) {
                val data = this.sites[index]
                when(data.searchType)
                {
                    1 -> sites.add(BackForwardSite(index, "聚合搜索：${data.url}", ""))
                    2 -> sites.add(BackForwardSite(index, "百科搜索：${data.url}", ""))
                    else -> sites.add(BackForwardSite(index, data.title, data.url))
                }
            }
        }
        // Reversed so the nearest page comes first; e.g. currentIndex 3 collects 0,1,2 and returns
        // 2,1,0.
        sites.reverse()
        return sites
    }

    fun getForwardList(): List<BackForwardSite> {
        val sites = mutableListOf<BackForwardSite>()
        // The last page has no forward list.
        if (currentIndex == this.sites.lastIndex) return sites
        if (currentIndex in 0..this.sites.size - 1) {
            // Walks from the end down to the page after the current one; e.g. lastIndex 5 and
            // currentIndex 2 collect 5,4,3.
            for (index in this.sites.lastIndex downTo currentIndex+1) {
                val data = this.sites[index]
                when(data.searchType)
                {
                    1 -> sites.add(BackForwardSite(index, "聚合搜索：${data.url}", ""))
                    2 -> sites.add(BackForwardSite(index, "百科搜索：${data.url}", ""))
                    else -> sites.add(BackForwardSite(index, data.title, data.url))
                }
            }
        }
        // Reversed so the nearest page comes first, giving 3,4,5 in that example.
        sites.reverse()
        return sites
    }

    /** 判断指定位置是否为当前页 */
    override fun isSelected(position: Int): Boolean {
        if (!isAdded || isDetached ||!isBound) return false
        return binding.viewPager.currentItem == position
    }

    override fun setUrlAt(position: Int, url: String) {
        if (!isAdded || isDetached ||!isBound) return
        // Updates the PageSite in place without notifying the adapter.
        if (position < 0 || position > sites.size - 1) return
        sites[position].url = url
    }


    override fun openReader(url: String) {
        val it = activity
        if (it != null) {
            // An empty URL opens the reader with no page; otherwise the reader gets the URL.
            if(url.length == 0) {
                ReadingActivity.start(it)

            }else {
                ReadingActivity.start(it, true, url)
            }
        }
    }

    override fun setTitleAt(i: Int, title: String) {
        if (!isAdded || isDetached ||!isBound) return
        // Same bounds rule as setUrlAt; changes only the stored title.
        if (i < 0 || i > sites.size - 1) return
        sites[i].title = title
    }

    override fun updateItemUrl(index: Int, url: String) {
        // Goes through the adapter, unlike setUrlAt, which edits sites directly.
        adapter.updateSite(index, url)
    }

    override fun updateBackForward(
        position: Int, back: Boolean, forward: Boolean, turnPage: Boolean) {
        // Ignored unless this tab is active and the reporting child is the visible page.
        if (!isAdded || isDetached ||!isBound || !active || binding.viewPager.currentItem != position) return
        // Back is always on past the home page; forward is on when the child says so or when a
        // later pager page exists.
        val canBack = back || binding.viewPager.currentItem > 0
        val lastIndex = forward || binding.viewPager.currentItem < sites.lastIndex
        AppLogger.log("updateBackForward - " + position + " - " + canBack + " - " + lastIndex + " - " + turnPage)
        EventBus.getDefault().post(LeftRightEvent(canBack, lastIndex, turnPage))
    }

    fun isIncognito(): Boolean { return incognito }

    override fun onNewPage(position: Int, url: String, headers: List<HeaderData>?) {
        // Drops every page after position, then appends the new one; unlike onOpenUrl, there is no
        // active or position check.
        adapter.removeSitesFrom(position + 1)
        addSite(url,scroll = true,addToBackForward = false, searchType = 0, headers = headers)
    }

    override fun onOpenUrl(position: Int, url: String, addToBackForward: Boolean) {
        if (!isAdded || isDetached ||!isBound) return
        if (binding.viewPager.currentItem != position) return
        // Drops the pages after the current one before appending; the pager scrolls to the new
        // page only when addToBackForward is true.
        adapter.removeSitesFrom(position + 1)
        addSite(
            url = url,
            scroll = addToBackForward
        )
    }

    override fun onContentUpdated(index: Int, content: String) {
        if (!isAdded || isDetached ||!isBound) return
        // Only the visible child may set searchContent.
        if (binding.viewPager.currentItem != index) return
        searchContent = content
    }

    override fun openSearch() {
        if (!isAdded || isDetached ||!isBound) return
        // Despite its name, this holds the last valid pager index.
        val pendingCount = sites.size - 1
        val currentItem = binding.viewPager.currentItem
        // The current site is passed only off the home page and within range; otherwise the search
        // screen opens empty.
        val currentSite = if (currentItem in 0..pendingCount && binding.viewPager.currentItem > 0)
            getCurrentSiteOrSearch()
        else
            null
        val content = if( searchContent.length > 0) searchContent else null
        // Starts the search screen with request code 10021, passing the current site's URL and
        // title, any search text, and the incognito flag.
        SearchInputActivityNew.start(this, 10021,currentSite?.url,currentSite?.title, content,incognito)

    }

    /** 按模式在背景层与截图层之间分配透明度 */
    fun setPageAlpha(lightMode: Boolean, alpha: Float) {
        // The two layers split the given alpha; e.g. lightMode true with alpha 1 gives background
        // 0 and thumbnail 1.
        if (lightMode) {
            binding.windowBg.alpha = 1 - alpha
            binding.thumbnail.alpha = alpha
        } else {
            binding.windowBg.alpha = alpha
            binding.thumbnail.alpha = 1 - alpha
        }
    }

    override fun bindBinding(view: View): FragmentPageNewBinding = FragmentPageNewBinding.bind(view)

    fun canGoBack(): Boolean {
        if (!isAdded || isDetached ||!isBound) return false
        // Returns false on the home page; otherwise the web child decides first, then the search
        // child.
        if (binding.viewPager.currentItem == 0) return false
        val web = getWebFragment()
        if (web != null) return web.canGoBack()
        val search = getMultiSearchFragment()
        if (search != null) return search.canGoBack()
        return false
    }

    fun isFirstPage(): Boolean {
        if (!isAdded || isDetached ||!isBound) return false
        return binding.viewPager.currentItem == 0
    }

    fun pauseWebPage() {
        getWebFragment()?.let { it.saveArchive() }
    }

    fun canReload(): Boolean {
        if (!isAdded || isDetached ||!isBound) return false
        // Returns false on the home page; otherwise the web child decides first, then the search
        // child.
        if (binding.viewPager.currentItem == 0) return false
        val fragment = getWebFragment()
        if (fragment != null) return fragment.canRefresh()

        val f = getMultiSearchFragment()
        if (f != null) return f.canReload()

        return false
    }

    fun reloadPage() {
        if (!isAdded || isDetached ||!isBound) return
        // Saves a screenshot of the web or search child under the tab's uuid; does nothing on the
        // home page.
        if (currentIndex != 0) {
            getWebFragment()?.let {
                it.saveScreenshot(StoragePaths.rootPath(), pageUuid)
            }
            getMultiSearchFragment()?.let {
                it.saveScreenshot(StoragePaths.rootPath(), pageUuid)
            }
        }
    }

    fun getDisplayIndex(): Int {
        // With no bound view, falls back to the index stored in PageStateStore for this uuid.
        return if (isAdded && !isDetached && isBound) {
            currentIndex
        } else {
            PageStateStore.getSavedIndex(pageUuid)
        }
    }

    fun openUrlInNewTab(url: String) {
        // Keeps only the home page, then appends the URL as search type 1; e.g. 4 items become
        // home plus the new page at index 1.
        if (adapter.itemCount > 1){
           adapter.removeSitesFrom(1)
        }
        addSite(
            url = url,
            scroll = true,
            addToBackForward = false,
            pendingIndex = 0,
            searchType = 1,
            headers = null
        )
    }

    fun selectPageByUrl(url: String) {
        if (!isAdded || isDetached ||!isBound) return
        sites.forEachIndexed { index, pageSite ->
            val site =  if(pageSite.url.endsWith("/")) pageSite.url.substringBeforeLast("/")  else pageSite.url
            if( site == url){
                binding.viewPager.setCurrentItem(index, false)
            }
        }
    }
    fun closeWebOverlay() {
        getWebFragment()?.onResumeStub()
    }

    fun stopLoading() {
        getWebFragment()?.let {
            it.stopLoading()
        }

        getMultiSearchFragment()?.let {
            it.stopSearchLoading()
        }
    }

    fun getCropPath(): String {
        // Both paths sit under StoragePaths.rootPath() and are named by pageUuid; the crop path
        // adds the "_crop.png" suffix.
        return StoragePaths.rootPath() + File.separator + pageUuid + "_crop.png"
    }

    fun getPagePath(): String {
        return StoragePaths.rootPath() + File.separator + pageUuid
    }

    override fun getUuid(): String = pageUuid

    fun getCurrentUrl() :  String?{
        if (!isAdded || isDetached ||!isBound) return null
        // Returns null on the home page; otherwise the web child's URL, or the search child's
        // current site URL.
        if (binding.viewPager.currentItem == 0) return  null
        val web = getWebFragment()
        if (web != null) return web.getCurrentUrl()
        val search = getMultiSearchFragment()
        if (search != null) return search.getCurrentSite()?.url
        return null
    }

    fun setTabBarVisible(visible: Boolean) {
        binding.tabBar.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun hasWebOrSearch(): Boolean {
        if (!isAdded || isDetached || !isBound) return false
        // Returns false on the home page even if a child exists there.
        if (binding.viewPager.currentItem == 0) return false
        return getWebFragment() != null || getMultiSearchFragment() != null
    }

    /** 0：非 https；1：https 或首页；2：https 且域名可信 */
    fun getSecureLevel(): Int {
        // An unbound view and the home page both report level 1.
        if (!isAdded || isDetached ||!isBound) return 1
        if (binding.viewPager.currentItem == 0) return 1
        val fragment = getWebFragment()
        if (fragment == null) {
            val f = getMultiSearchFragment()
            if (f == null) return 0
            val site = f.getCurrentSite()
            if (site == null) return 0

            val url = site.url
            // The level depends on the URL prefix and the domain's trust; e.g. "https" with a
            // trusted host gives 2, untrusted gives 1, and an "http" URL gives 0. The prefix check
            // is case-sensitive.
            val b = HostSecurity.isTrusted(UrlUtils.domainOf(url))
            return if (url.startsWith("https")) {
                if (b) 2 else 1
            } else {
                0
            }

        }

        val url = fragment.getCurrentUrl()
        val b = HostSecurity.isTrusted(UrlUtils.domainOf(url))
        return if (url.startsWith("https")) {
            if (b) 2 else 1
        } else {
            0
        }
    }


    override fun onBackPressed(): Boolean {
        // Inactive tabs never consume back.
        if( !isActive()) return false
        return BackPressHandler.handle(this)
    }

    override fun isActive(): Boolean {
        return active
    }

    fun isPageActive() :  Boolean{
        return active
    }

    fun getSiteKeys(): Set<String> {
        val set = mutableSetOf<String>()
        sites.forEachIndexed { index, pageSite ->
            val siter = "$index#####${pageSite.title}#####${pageSite.url}#####${pageSite.searchType}"
            set.add(siter)
            AppLogger.log("#SAVE - ${index}, ${pageSite.title} - ${pageSite.url} - ${pageSite.searchType}")
        }
        return set
    }

    override fun onPageClosed(position: Int, size: Int) {
        // Removes the closed page and every page after it, then selects the page before, clamped
        // to 0.
        val count = adapter.removeSitesFrom(position)
        val index = (position - 1).coerceAtLeast(0)
        binding.viewPager.setCurrentItem(index, false)
        // The adapter is told about the removal after the pager has moved off the removed range.
        adapter.notifyItemRangeRemoved(position, count)
        // The bookmark/history tab is size minus 2, clamped to 0..3; e.g. size 1 gives 0, size 4
        // gives 2, size 9 gives 3.
        val event = (size  -2).coerceAtLeast(0).coerceAtMost(3)
        val intent = Intent(context, BookmarkHistoryActivity::class.java)
        intent.putExtra("index", event)
        startActivityForResult(intent, 11012)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the window background whenever the configuration changes, using the current
        // night mode.
        updateBackground(isNightMode())
    }

    override fun updateBackground(boolean: Boolean) {
        // true selects the new_window_bg_c drawable; false selects new_window_bg_b.
        val background = if( boolean ) R.drawable.new_window_bg_c else R.drawable.new_window_bg_b
        binding.windowBg.setBackgroundResource(background)
    }

    override fun onDownloadRemoved(i: Int, downloadInfo: DownloadInfo) {
        if (!isAdded || isDetached ||!isBound) return
        if (!isActive()) return
        // Removes the download page and all pages after it, then posts the DownloadTipEvent tagged
        // with this tab's uuid.
        val count = adapter.removeSitesFrom(i)
        adapter.notifyItemRangeRemoved(i, count)
        EventBus.getDefault().post(DownloadTipEvent(downloadInfo, pageUuid))
    }

    /** 恢复保存的页面下标并清除缓存记录 */
    private fun restorePages() {
        if (!isAdded || isDetached || !isBound) return
        // The saved index applies only when it is non-zero, and a non-zero pendingIndex wins over
        // it; e.g. saved 2 with pending 4 selects 4.
        var currentIndex = PageStateStore.getSavedIndex(pageUuid)
        if (currentIndex != 0) setCurrentIndex(currentIndex)
        if( pendingIndex != 0) setCurrentIndex(pendingIndex)
        // Clears this tab's stored current-site entry once it has been read.
        MMKV.defaultMMKV().remove("page_cache_site_current:$pageUuid")
        binding.viewPager.setCurrentItem(getCurrentIndex(), false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                // Request 10022 comes from openFolder. A single "url" replaces every page after
                // home with a search-type-1 site; a "urls" list is posted as NewPagesEvent
                // instead.
                10022 -> {
                    if( data != null ) {
                        if( data.hasExtra("url")){
                            data.getStringExtra("url")?.let {
                                if (adapter.itemCount > 1) adapter.removeSitesFrom(1)
                                addSite(
                                    url = it,
                                    scroll = true,
                                    addToBackForward = false,
                                    pendingIndex = 0,
                                    searchType = 1,
                                    headers = null
                                )
                            }
                        }else{
                            data.getStringArrayListExtra("urls")?.let {
                                EventBus.getDefault().post(NewPagesEvent(it))
                            }
                        }
                    }
                }
                // Request 11012 comes from the bookmark/history screen; it is handled like 10022,
                // except the search type is read from the "fav" extra, defaulting to 0.
                11012 -> {
                    if( data != null ) {
                        if( data.hasExtra("url")){
                            data.getStringExtra("url")?.let {
                                if (adapter.itemCount > 1) adapter.removeSitesFrom(1)
                                addSite(
                                    url = it,
                                    scroll = true,
                                    addToBackForward = false,
                                    pendingIndex = 0,
                                    searchType = data.getIntExtra("fav", 0),
                                    headers = null
                                )
                            }
                        }else{
                            data.getStringArrayListExtra("urls")?.let {
                                EventBus.getDefault().post(NewPagesEvent(it))
                            }
                        }
                    }
                }
            }
        }
    }

    fun openFolder(folder: Folder) {
        val intent = Intent(activity, CollectNavigateActivity::class.java)
        intent.putExtra("extra", folder)
        intent.putExtra("canEdit", folder.id > 100)
        // The selection comes back through onActivityResult under request code 10022.
        startActivityForResult(intent, 10022)
    }

    companion object
}
