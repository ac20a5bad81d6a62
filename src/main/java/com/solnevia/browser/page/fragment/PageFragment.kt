/*
 * Hosts one browser page as a ViewPager2 of tabs: position 0 is the home fragment, and later
 * positions hold web or multi-search fragments, so moving forward means a tab after the current
 * one. loadFromPage must fill pageUuid, privateMode, activeTab and sites before initViews builds
 * the PageAdapter from them. Child tabs report back through the WebPageHost overrides, and each
 * change is mirrored into PageManager under pageUuid. The bottom bar buttons drive back, forward,
 * home, the tab count and the menu. Their look follows the view model's dataLoaded and refreshing
 * flags. Screenshots of the current tab are either cropped and cached in PageManager or written as
 * a PNG named after pageUuid.
 */
package com.solnevia.browser.page.fragment

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.URLUtil
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.DownloadEvent
import com.solnevia.browser.base.StatusBarEvent
import com.solnevia.browser.bookmark.CollectEditActivity
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.FragmentPageNewBinding
import com.solnevia.browser.parcelable.BackForwardSite
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.parcelable.Page
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.search.SearchInputActivity
import com.solnevia.browser.settings.search_engine.SearchEngine
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.PerfectClickListener
import com.solnevia.browser.ui.popup.AddSearchView
import com.solnevia.browser.ui.popup.OpenPageView
import com.solnevia.browser.ui.popup.SiteListView
import app.util3.DensityUtils
import org.greenrobot.eventbus.EventBus
import com.solnevia.browser.ui.BackPressHandler
import logging.Logger
import app.pages.FeatureSwitch
import app.pages.PageManager
import app.pages.ScreenshotFiles
import app.sync.RiskDomainStore
import app.sync.VibrationHelper
import app.util3.UrlUtils
import app.util2.ClipboardHelper
import java.io.File
import java.io.FileOutputStream

class PageFragment : BaseFragment<FragmentPageNewBinding>(R.layout.fragment_page_new), Availability, BackPressHandler, WebPageHost {
    /**
     * Set only by loadFromPage. It gates back handling, download handling, navigation updates,
     * resumeAll and onChildSelected.
     */
    private var active = false

    /**
     * Copied from Page.private. It is passed to the adapter and to the search input, and it
     * selects the private colours in updateTitleStyle.
     */
    private var privateMode = false

    /**
     * Index of the selected tab. It starts from Page.activeTab, is updated by onPageSelected, and
     * is the key that getHomeFragment, getWebFragment and getSearchFragment use in
     * pagerAdapter.fragments.
     */
    private var activeTab = 0

    /**
     * Last text the current tab reported through setInputText. openSearchInput prefills it only
     * when it is non-empty.
     */
    private var inputText = ""

    private lateinit var pagerAdapter: PageAdapter

    /**
     * One PageSite per tab, in pager order. It is handed to PageAdapter in initViews and passed to
     * PageManager.setPageSites after tabs are removed or added.
     */
    private val sites = ArrayList<PageSite>()

    /**
     * Empty until loadFromPage runs. It keys every PageManager call and is the file name that
     * saveCapture and getCapturePath use.
     */
    private var pageUuid = ""

    /**
     * A safe cast, so the value is null when the host activity is not a MainActivity. Every caller
     * goes through getMainActivity()?.
     */
    private val activityLazy = lazy { activity as? MainActivity }

    /**
     * Fragment-scoped view model. Its dataLoaded and refreshing flags choose the bottom bar icons
     * in applyTheme and updateNavButtons.
     */
    private val modelLazy = viewModels<PageFragmentModel>()

    override fun createBinding(view: View) = FragmentPageNewBinding.bind(view)

    override fun isActive() = active

    /**
     * Available means this page is the active one and its view is attached.
     */
    override fun isAvailable() = isActive() && isViewAttached()

    /** Back goes to the page's tabs first; on the home tab it is left to the activity. */
    override fun onBackPressed(): Boolean {
        // Returning false hands back to the activity. Any other case is consumed here, even when
        // onBackPressedTab finds nothing to do.
        if (!isActive() || isHomeTab()) return false
        onBackPressedTab()
        return true
    }

    /**
     * Has no body. onDestroyView calls it after pagerAdapter.clearAll.
     */
    fun releaseResources() {}

    /**
     * The button listeners are set first. The adapter is then built from the fields loadFromPage
     * filled, so loadFromPage has to run before the view is created.
     */
    override fun initViews() {
        setupBottomButtons()
        setupTipClicks()
        pagerAdapter = PageAdapter(
            childFragmentManager, lifecycle, sites, pageUuid, isPrivateMode()
        )
        // Swiping is off, so tabs change only through the setCurrentItem calls in this class.
        binding.viewPager.isUserInputEnabled = false
        // ViewPager2 keeps up to six pages on each side of the current one created.
        binding.viewPager.offscreenPageLimit = 6
        binding.viewPager.adapter = pagerAdapter
        // On each selection, activeTab, the PageManager record, the nav buttons and the nearby web
        // views are brought in step with the pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setActiveTab(position)
                // This runs after setActiveTab, so getActiveTabIndex already returns the new
                // position.
                PageManager.setPageTab(getPageUuid(), getActiveTabIndex())
                refreshCurrentPage()
                resumeNearbyPages()
            }
        })
        pagerAdapter.rebuildItemIds()
        // Opens the saved tab without animation. For example, a Page with activeTab 2 starts on
        // its third tab.
        binding.viewPager.setCurrentItem(activeTab, false)
    }

    fun openHistory() {
        // Drawer 3 of bookmarks and history is the history list.
        getMainActivity()?.openBookmarkHistory(3, null, null)
    }

    private fun getMainActivity(): MainActivity? = activityLazy.value

    fun onMenuClick() {
        // resumeCurrentPage runs from the capture callback, so the activity switches only after
        // the capture has been saved, or at once when the view is gone.
        captureCurrentPage { getMainActivity()?.resumeCurrentPage() }
    }

    fun openMenu() {
        getMainActivity()?.openHomePosterSettings()
    }

    override fun openSearchInput() {
        // Stops early if the fragment is no longer added or its view is gone.
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        val size = sites.size
        val current = binding.viewPager.currentItem
        // On the home tab, or when currentItem is out of range, url and title stay null.
        // getCurrentSite itself reads activeTab, not currentItem.
        val site = if (current in 0 until size && binding.viewPager.currentItem > 0) getCurrentSite() else null
        val url = site?.url
        val title = site?.title
        val text = if (inputText.isNotEmpty()) inputText else null
        // Starts the search input with request code 10021, passing the current tab's url, title
        // and typed text, plus private mode.
        SearchInputActivity.start(
            this, 10021, url, title, text, isPrivateMode()
        )
    }

    fun isPrivateMode() = privateMode

    /**
     * The same path that saveCapture writes to.
     */
    fun getCapturePath() = ScreenshotFiles.getScreenshotDir() + File.separator + pageUuid

    override fun getUuid(): String {
        return pageUuid
    }

    fun getPageUuid(): String {
        return pageUuid
    }

    override fun isCurrentTab(index: Int): Boolean {
        // Returns false whenever the view is gone, so callers treat a detached page as having no
        // current tab.
        return isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem == index
    }

    override fun setTabTitle(index: Int, title: String) {
        if (isAdded && !isDetached && isViewAttached()) {
            // The local title changes only for an existing index. PageManager receives the title
            // either way.
            if (index in sites.indices) {
                sites[index].title = title
            }
            PageManager.setPageTitle(pageUuid, index, title)
        }
    }

    override fun setTabUrl(index: Int, url: String) {
        // about:blank is ignored, so a blank load never replaces the tab's stored url.
        if (url != "about:blank") {
            pagerAdapter.update(index, url)
            PageManager.setPageUrl(pageUuid, index, url)
        }
    }

    /**
     * A valid tab makes the menu button clickable at full alpha. An invalid one dims it to 0.36,
     * the same dim the nav buttons use.
     */
    override fun setTabValid(index: Int, valid: Boolean) {
        if (valid) {
            binding.llMenu.isClickable = true
            binding.llMenu.alpha = 1.0f
            return
        }
        binding.llMenu.isClickable = false
        binding.llMenu.alpha = 0.36f
    }

    /**
     * A tab that turned out to be a download is dropped together with every tab after it. The
     * previous tab is selected, and after 300 ms the download info is shown by the web tab or,
     * failing that, by this page's own tip.
     */
    override fun onDownloadReady(index: Int, downloadInfo: DownloadInfo) {
        if (isAdded && !isDetached && isViewAttached() && isActive()) {
            // For example, with tabs [home, A, B] and index 2, B is removed and the pager moves to
            // A. coerceAtLeast keeps index 0 from selecting −1.
            val removed = pagerAdapter.removeFrom(index)
            binding.viewPager.setCurrentItem((index - 1).coerceAtLeast(0), false)
            pagerAdapter.notifyItemRangeRemoved(index, removed)
            PageManager.setPageSites(pageUuid, sites)
            // The postDelayed body checks again that the view is attached, because the fragment
            // can be torn down during the 300 ms.
            binding.viewPager.postDelayed({
                if (isAdded && !isDetached && isViewAttached()) {
                    val webFragment = getWebFragment()
                    if (webFragment != null) {
                        webFragment.showDownloadInfo(downloadInfo)
                    } else {
                        showDownloadTip(downloadInfo)
                    }
                }
            }, 300)
        }
    }

    override fun onUrlMissing(index: Int, url: String, headers: List<HeaderData>?) {
        // −1 is the "no tab found" marker compared below.
        val existingIndex = -1
        // lastOrNull picks the farthest later tab that already holds the url. For example, with
        // index 1 and tabs [home, A, X, B, X], url X gives 4.
        val found = pagerAdapter.sites.withIndex().lastOrNull { (i, site) ->
            i > index && site.url == url
        }?.index ?: existingIndex
        if (found != existingIndex) {
            binding.viewPager.setCurrentItem(found, false)
            return
        }
        // Otherwise the tabs after index are dropped and a new tab is appended and selected, as a
        // fresh navigation drops forward history.
        pagerAdapter.removeFrom(index + 1)
        addPage(
            url = url, headers = headers, goNow = true, search = false, searchType = 0, fromFav = 0
        )
    }

    override fun goBack() {
        // Only steps the pager back one tab; no web view history is consulted.
        if (binding.viewPager.currentItem - 1 >= 0) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
        }
    }

    override fun loadUrlAt(index: Int, url: String, switchNow: Boolean) {
        // Only the current tab can load this way. Calls from other tabs are ignored.
        if (isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem == index) {
            pagerAdapter.removeFrom(index + 1)
            addPage(url = url, goNow = switchNow)
        }
    }

    override fun setInputText(index: Int, inputText: String) {
        // Text reported by a non-current tab is ignored.
        if (isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem == index) {
            this.inputText = inputText
        }
    }

    override fun openUrl(url: String) {
        // An empty url opens reading with the flag false and empty strings. Any other url is
        // passed with the flag true.
        if (url.isEmpty()) {
            getMainActivity()?.openReading(false, "", "")
        } else {
            getMainActivity()?.openReading(true, url, "")
        }
    }

    override fun closeTab(index: Int, fav: Int, data: Parcelable?, folder: Folder?) {
        // The tab and all tabs after it are removed and the previous one is selected. Then a
        // bookmark/history drawer is opened with the given data and folder.
        val removed = pagerAdapter.removeFrom(index)
        binding.viewPager.setCurrentItem((index - 1).coerceAtLeast(0), false)
        pagerAdapter.notifyItemRangeRemoved(index, removed)
        PageManager.setPageSites(pageUuid, sites)
        // fav − 2 clamped to 0..3. For example, fav 0 or 1 gives drawer 0, fav 4 gives 2, and fav
        // 9 gives 3.
        val drawer = (fav - 2).coerceAtLeast(0).coerceAtMost(3)
        getMainActivity()?.openBookmarkHistory(drawer, data, folder)
    }

    override fun updateNavigation(index: Int, canGoBack: Boolean, canGoForward: Boolean, nextArticle: Boolean) {
        if (!isAdded || isDetached || !isViewAttached() || !isActive()) {
            return
        }
        // Reports from tabs other than the current one are ignored.
        if (binding.viewPager.currentItem == index) {
            // Back is enabled when the tab's web history can go back or a previous tab exists.
            // Forward is enabled when a later tab exists or the web history can go forward.
            val enableBack = canGoBack || binding.viewPager.currentItem > 0
            val enableForward = binding.viewPager.currentItem < sites.lastIndex || canGoForward
            updateNavButtons(enableBack, enableForward, nextArticle)
        }
    }

    override fun onUrlChanged(index: Int, url: String) {
        // Unlike setTabUrl, this writes the url straight into the site instead of going through
        // pagerAdapter.update. Both ignore about:blank.
        if (!isAdded || isDetached || !isViewAttached() || url == "about:blank") {
            return
        }
        if (index in sites.indices) {
            sites[index].url = url
        }
        PageManager.setPageUrl(pageUuid, index, url)
    }

    override fun applyDarkMode(darkMode: Boolean) {
        applyTheme(darkMode)
    }

    fun setBlurred(blur: Boolean) {
        // Shows the blur image and also records the state as dataLoaded for theming and the status
        // bar event.
        setBlurAlpha(blur, 1.0f)
        updateStatusBar(blur)
    }

    override fun setBottomBarVisible(show: Boolean, immediately: Boolean) {
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        // The activity is told of the change before the early returns below, so it hears it even
        // when no animation runs.
        getMainActivity()?.onBottomBarChanged(show)
        // A negative margin in px that pushes the 48 dp bar below the screen edge. For example, at
        // density 3 this is −144.
        val offset = -DensityUtils.dp2px(context, 48.0f)
        if (show) {
            val params = binding.llBottom.layoutParams as? ViewGroup.MarginLayoutParams
            // A margin of 0 means the bar is already shown. Null params also count as 0 and return
            // here.
            if ((params?.bottomMargin ?: 0) == 0) {
                return
            }
            // With immediately set, the margin jumps to 0 with no animation.
            if (immediately) {
                val target = binding.llBottom.layoutParams as ViewGroup.MarginLayoutParams
                target.bottomMargin = 0
                binding.llBottom.layoutParams = target
                return
            }
            // ofInt(100) serves only as a 200 ms clock. The margin is computed from
            // animatedFraction, not from the animated value.
            val animator = ValueAnimator.ofInt(100)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener {
                // The animation can outlive the view, so each frame checks again before touching
                // the layout params.
                if (!isAdded || isDetached || !isViewAttached()) {
                    return@addUpdateListener
                }
                val params = binding.llBottom.layoutParams as ViewGroup.MarginLayoutParams
                // The margin goes from offset back to 0. For example, with offset −144 and
                // fraction 0.25, (−144 × 0.75) gives −108. The clamps keep it within [offset, 0].
                val value = (offset * (1.0f - it.animatedFraction)).toInt().coerceAtLeast(offset).coerceAtMost(0)
                params.bottomMargin = value
                binding.llBottom.layoutParams = params
            }
            animator.start()
        } else {
            val params = binding.llBottom.layoutParams as? ViewGroup.MarginLayoutParams
            // Already hidden, so there is nothing to animate.
            if ((params?.bottomMargin ?: 0) == offset) {
                return
            }
            val animator = ValueAnimator.ofInt(100)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener {
                if (!isAdded || isDetached || !isViewAttached()) {
                    return@addUpdateListener
                }
                val params = binding.llBottom.layoutParams as ViewGroup.MarginLayoutParams
                // The margin goes from 0 to offset. For example, fraction 0.25 gives −36.
                val value = (offset * it.animatedFraction).toInt().coerceAtLeast(offset).coerceAtMost(0)
                params.bottomMargin = value
                binding.llBottom.layoutParams = params
            }
            animator.start()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-themes the bar on any configuration change, such as a night mode switch, using the
        // isDarkMode flag from the base class.
        applyDarkMode(isDarkMode)
    }

    override fun onDestroyView() {
        // The adapter is cleared before the base class destroys the view.
        pagerAdapter.clearAll()
        releaseResources()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The count comes from PageManager across all pages, so it is refreshed each time the
        // fragment resumes.
        updateTabCount()
    }

    /**
     * Reads the pager's currentItem, not activeTab.
     */
    fun isHomeTab() = isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem == 0

    fun hasWebPage() = isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem != 0 && getWebFragment() != null

    fun hasWebOrSearchTab(): Boolean {
        // Returns true for a tab past home that holds a web or multi-search fragment.
        // hasWebOrSearch below gives the same result.
        if (isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem != 0) {
            if (getWebFragment() != null) return true
            if (getSearchFragment() != null) return true
        }
        return false
    }

    fun hasWebOrSearch(): Boolean {
        if (!isAdded || isDetached || !isViewAttached()) return false
        if (binding.viewPager.currentItem == 0) return false
        if (getWebFragment() != null) return true
        val searchFragment = getSearchFragment()
        if (searchFragment != null) {
            return true
        }
        return false
    }

    fun onBackPressedTab() {
        // On home, or with no view, nothing happens.
        if (isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem != 0) {
            val webFragment = getWebFragment()
            if (webFragment != null) {
                // The web tab is tried in a fixed order: pending load, then fullscreen, then open
                // tabs. Only when none applies does the pager step back.
                if (webFragment.hasPendingLoad()) {
                    webFragment.refreshPlayers()
                    return
                }
                if (webFragment.isFullscreen()) {
                    webFragment.clearFindResults()
                    return
                }
                if (webFragment.hasTabsOpen()) {
                    webFragment.navigateBack()
                    return
                }
                // Steps to the previous tab with animation. The target is never below 0.
                val target = (binding.viewPager.currentItem - 1).coerceAtLeast(0)
                binding.viewPager.setCurrentItem(target, true)
                return
            }
            val searchFragment = getSearchFragment()
            if (searchFragment != null) {
                // The multi-search tab first resumes a ready web, or pauses a web that can go
                // back. Otherwise it falls back to the previous tab.
                if (searchFragment.isCurrentWebReady()) {
                    searchFragment.resumeVisibleWeb()
                } else if (searchFragment.canWebGoBack()) {
                    searchFragment.pauseVisibleWeb()
                } else {
                    val target = (binding.viewPager.currentItem - 1).coerceAtLeast(0)
                    // A step to the home tab is made without animation.
                    val smooth = target != 0
                    binding.viewPager.setCurrentItem(target, smooth)
                }
            }
        }
    }

    fun canReload(): Boolean {
        if (isAdded && !isDetached && isViewAttached() && binding.viewPager.currentItem != 0) {
            val webFragment = getWebFragment()
            // Reload is offered only on a web tab whose canShowNotify() is false.
            return webFragment != null && !webFragment.canShowNotify()
        }
        return false
    }

    fun canGoBackPage(): Boolean {
        // The back menu state comes from the current child's own flag: isPageLoaded for a web tab,
        // isCurrentWebFlagged for a search tab, and false on home.
        if (!isAdded || isDetached || !isViewAttached() || binding.viewPager.currentItem == 0) return false
        val webFragment = getWebFragment()
        if (webFragment != null) return webFragment.isPageLoaded()
        val searchFragment = getSearchFragment()
        if (searchFragment != null) return searchFragment.isCurrentWebFlagged()
        return false
    }

    fun canGoForwardPage(): Boolean {
        // Mirrors canGoBackPage: isFavorite for a web tab, isCurrentWebFlaggedAlt for a search
        // tab, and false on home.
        if (!isAdded || isDetached || !isViewAttached() || binding.viewPager.currentItem == 0) return false
        val webFragment = getWebFragment()
        if (webFragment != null) return webFragment.isFavorite()
        val searchFragment = getSearchFragment()
        if (searchFragment != null) return searchFragment.isCurrentWebFlaggedAlt()
        return false
    }

    fun onChildSelected(index: Int, child: Fragment) {
        // Children report when they are selected. Only the child at activeTab of the active page
        // changes the bar.
        if (!isAdded || isDetached || !isViewAttached() || !isActive() || index != activeTab) {
            return
        }
        refreshNavState(child)
        // The blur and the dataLoaded look are used only while the home fragment is at its first
        // page.
        val homeUi = child is HomeFragment && child.isAtFirstPage()
        setBlurAlpha(homeUi, 1.0f)
        updateStatusBar(homeUi)
    }

    fun onKeyboardChanged(open: Boolean, height: Int) {
        val webFragment = getWebFragment()
        // Keyboard changes reach a web tab only.
        webFragment?.onKeyboardVisibilityChanged(open, height)
    }

    fun setBottomVisible(show: Boolean) {
        if (isAdded && !isDetached && isViewAttached()) {
            // Hiding the bar also calls clearStatus on a web tab. Showing it does nothing more.
            binding.llBottom.visibility = if (show) View.VISIBLE else View.GONE
            if (!show) {
                val webFragment = getWebFragment()
                webFragment?.clearStatus()
            }
        }
    }

    fun addBookmarkFolder() {
        // Opens the bookmark editor in the home bookmark folder with request 12022. This call
        // passes false, true, while editBookmark passes the collect with true, false.
        getMainActivity()?.let {
            val collect = DefaultBookmarks.homeCollects
            CollectEditActivity.start(
                it,
                12022,
                Folder(collect.id, collect.level, collect.father, collect.self, collect.title),
                null,
                false,
                true,
            )
        }
    }

    fun editBookmark(collect: Collect) {
        getMainActivity()?.let {
            val home = DefaultBookmarks.homeCollects
            CollectEditActivity.start(
                it,
                12022,
                Folder(home.id, home.level, home.father, home.self, home.title),
                collect,
                true,
                false,
            )
        }
    }

    fun loadFromPage(page: Page) {
        // Must run before initViews, which reads these fields.
        pageUuid = page.uuid
        active = page.active
        privateMode = page.private
        activeTab = page.activeTab
        page.tabs.forEach {
            // Every tab is marked lazy except the active tab of an active page. For example, an
            // active page with activeTab 1 and three tabs gets true, false, true, and an inactive
            // page gets all true.
            it.lazy = !page.active || it.index != page.activeTab
            // sites is appended to and not cleared, so each call adds the page's tabs again.
            sites.add(it)
        }
    }

    fun onToolbarAction(index: Int) {
        // Indices 0..3 open that bookmark/history drawer and 4 opens downloads. Other values are
        // ignored.
        if (index in 0..3) {
            getMainActivity()?.openBookmarkHistory(index, null, null)
        } else if (index == 4) {
            (activity as MainActivity).openDownloads()
        }
    }

    private fun addPage(url: String, goNow: Boolean = true, search: Boolean = false, searchType: Int = 0, fromFav: Int = 0, data: Parcelable? = null, folder: Folder? = null, headers: List<HeaderData>? = null) {
        // addPage always appends. Callers that want the new tab right after the current one call
        // removeFrom first.
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        pagerAdapter.addSite(
            PageSite(false, pagerAdapter.getItemCount(), url, url, UrlUtils.getHost2(url), search, searchType, fromFav, data, folder, headers?.toMutableList())
        )
        // The whole data set is refreshed, then the updated list is stored in PageManager.
        pagerAdapter.notifyDataSetChanged()
        PageManager.setPageSites(pageUuid, sites)
        if (goNow) {
            // Waits 500 ms before selecting the new last tab and checks again that the view still
            // exists.
            binding.viewPager.postDelayed({
                if (isAdded && !isDetached && isViewAttached()) {
                    binding.viewPager.setCurrentItem(pagerAdapter.itemIds.lastIndex, false)
                }
            }, 500)
        }
    }

    fun refreshWeb() {
        // Does nothing on the home tab. Elsewhere it asks a web tab to bind its WebView.
        if (!isAdded || isDetached || !isViewAttached() || binding.viewPager.currentItem == 0) {
            return
        }
        getWebFragment()?.bindWebView()
    }

    fun refreshWebMenu() {
        getWebFragment()?.showAnalyseView()
    }

    private fun refreshNavState(fragment: Fragment) {
        // Runs only while this page is active.
        if (!active || !isAdded || isDetached || !isViewAttached()) {
            return
        }
        // Defaults: back enabled and forward disabled. A fragment type not listed keeps these.
        var canLeft = true
        var canRight = false
        var nextArticle = false
        when (fragment) {
            is HomeFragment -> {
                // On home, back is off and forward is on only when a tab follows it.
                canRight = pagerAdapter.sites.size > 1
                canLeft = false
            }

            is WebFragment -> {
                // On a web tab, forward is on when fragment.canGoBack() is true or a later tab
                // exists. nextArticle comes from hasUrl.
                canRight = fragment.canGoBack() || binding.viewPager.currentItem < pagerAdapter.sites.lastIndex
                nextArticle = fragment.hasUrl()
            }

            is MultiSearchFragment -> {
                // On a multi-search tab, forward depends only on a later tab existing.
                canRight = binding.viewPager.currentItem < pagerAdapter.sites.lastIndex
            }
        }
        // Stores nextArticle as refreshing. updateNavButtons sets it again and uses it to pick the
        // forward icon.
        getViewModel().refreshing = nextArticle
        updateNavButtons(canLeft, canRight, nextArticle)
    }

    fun refreshCurrentPage() {
        // The fragment at activeTab may not be created yet, in which case nothing is refreshed.
        val fragment = pagerAdapter.fragments[activeTab]
        if (fragment != null) {
            refreshNavState(fragment)
            val homeUi = fragment is HomeFragment && fragment.isAtFirstPage()
            setBlurAlpha(homeUi, 1.0f)
            updateStatusBar(homeUi)
        }
    }

    fun resumeAll() {
        // Only one of the three getters can be non-null, since all of them read the same fragment
        // at activeTab.
        if (!isAdded || isDetached || !isViewAttached() || !isActive()) {
            return
        }
        getHomeFragment()?.onResume()
        getWebFragment()?.onResume()
        getSearchFragment()?.onResume()
        updateTabCount()
        // Afterwards the web views around the current tab are re-attached.
        resumeNearbyPages()
    }

    fun resumeWeb() {
        if (!isAdded || isDetached || !isViewAttached() || !isActive()) {
            return
        }
        // Calls pauseWebView on the current web tab.
        getWebFragment()?.pauseWebView()
    }

    // Keeps web pages close to the current tab alive and releases the others
    private fun resumeNearbyPages() {
        // Does nothing when FeatureSwitch is off.
        if (!FeatureSwitch.isEnabled() || !isAdded || isDetached || !isViewAttached()) {
            return
        }
        val current = binding.viewPager.currentItem
        pagerAdapter.fragments.forEach { (index, fragment) ->
            if (fragment is WebFragment) {
                // The window runs from two tabs before to one tab after the current one. For
                // example, with current 5, web tabs 3 to 6 are attached and resumed, and the
                // others are passed their index to scheduleSiteTask.
                if (index >= current - 2 && index <= current + 1) {
                    fragment.attachWebView()
                    fragment.resumeWebView()
                } else {
                    fragment.scheduleSiteTask(indexToLong(index))
                }
            }
        }
    }

    fun clearWebCache() {
        // Calls updateChromeState on the current web tab.
        getWebFragment()?.updateChromeState()
    }

    fun reloadWebPage() {
        // Calls saveArchive on the current web tab.
        getWebFragment()?.saveArchive()
    }

    fun refreshAll() {
        // At most one of these two calls acts, since both read the fragment at activeTab.
        getWebFragment()?.reloadPage()
        getSearchFragment()?.reloadAllWebs()
    }

    fun setWebVersion(mobile: String) {
        // Does nothing once the view is gone. Otherwise it forwards the version to a web tab.
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        getWebFragment()?.showVersionInfo(mobile)
    }

    fun selectTab(index: Int) {
        // The index is checked against sites.size before pagerAdapter.sites is read.
        if (!isAdded || isDetached || !isViewAttached() || index < 0 || index >= sites.size) {
            return
        }
        val site = pagerAdapter.sites[index]
        if (index >= binding.viewPager.currentItem) {
            // A forward pick of a search-template tab (url containing #KEY#) jumps without
            // animation and reruns that search from the site's searchType and title. Other forward
            // picks animate.
            if (site.url.contains("#KEY#")) {
                binding.viewPager.setCurrentItem(index, false)
                getSearchFragment()?.search(site.searchType, site.title)
            } else {
                binding.viewPager.setCurrentItem(index, true)
            }
        } else {
            // Going backward, only search-template tabs animate.
            binding.viewPager.setCurrentItem(index, site.url.contains("#KEY#"))
        }
    }

    fun onOrientationChanged(orientation: Int) {
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        getWebFragment()?.onOrientationChanged(orientation)
    }

    fun getCurrentType(): Int {
        // Home, or a tab that is neither search nor web, reports type 1. Search is checked before
        // web.
        if (activeTab > 0) {
            val searchFragment = getSearchFragment()
            if (searchFragment != null) {
                return searchFragment.getCurrentWebType()
            }
            val webFragment = getWebFragment()
            if (webFragment != null) {
                return webFragment.getType()
            }
        }
        return 1
    }

    fun switchToTabByUrl(url: String) {
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        val normalized = if (url.endsWith("/")) url.substringBeforeLast("/") else url
        // Picks the last tab whose url matches.
        val index = sites.indices.lastOrNull {
            val siteUrl = sites[it].url
            val normalizedSite = if (siteUrl.endsWith("/")) siteUrl.substringBeforeLast("/") else siteUrl
            normalizedSite == normalized
        } ?: -1
        if (index != -1) {
            binding.viewPager.setCurrentItem(index, false)
        } else {
            // With no match, the url is loaded as in loadUrl.
            loadUrl(url)
        }
    }

    fun loadUrl(text: String, searchType: Int = 0) {
        if (!isAdded || isDetached || !isViewAttached()) {
            return
        }
        // A keyword (single-engine search, shared or copied text) loads the default engine's search.
        val url = if (searchType == 0 && !URLUtil.isValidUrl(text) && UrlUtils.isKeyword(text)) {
            // Uri.encode percent-escapes the text before it is put in place of #KEY#. For example,
            // "a b" becomes "a%20b".
            SearchEngine.getCurrentEngine().searchUrl.replace("#KEY#", Uri.encode(text))
        } else text
        val current = binding.viewPager.currentItem
        // From home, every tab after home is dropped and the url becomes the only tab after it,
        // marked as a search when searchType is not 0.
        if (current == 0) {
            if (pagerAdapter.getItemCount() > 1) {
                pagerAdapter.removeFrom(1)
            }
            addPage(url, true, searchType != 0, searchType)
            return
        }
        val webFragment = getWebFragment()
        if (webFragment != null) {
            // On a web tab, loading the url it already shows does nothing. Any other url becomes a
            // new tab.
            if (url != webFragment.getCurrentUrl()) {
                addPage(url, true, searchType != 0, searchType)
            }
        } else {
            val searchFragment = getSearchFragment()
            // On a search tab, text that is not itself a url is searched in place with the raw
            // text. For example, "cats" with type 0 runs search(0, "cats").
            if (searchFragment != null && !UrlUtils.isValidUrl(text)) {
                searchFragment.search(searchType, text)
            } else {
                addPage(url, true, searchType != 0, searchType)
            }
        }
    }

    fun updateUrlIfSource(url: String, source: String) {
        // Adds tabs with goNow false, so the pager stays where it is.
        if (!isAdded || isDetached || !isViewAttached()) return
        if (binding.viewPager.currentItem == 0) {
            addPage(url, false)
            return
        }
        // On a search tab there is no web fragment, so nothing happens.
        val webFragment = getWebFragment() ?: return
        // When the current web tab still shows source, the new url replaces it quietly. Otherwise
        // it is added as a background tab.
        if (source == webFragment.getCurrentUrl()) {
            webFragment.loadUrlQuietly(url)
        } else {
            addPage(url, false)
        }
    }

    fun stopLoading() {
        val webFragment = getWebFragment()
        if (webFragment != null) {
            webFragment.stopLoading()
        }
        // On a search tab this calls resetToFirstTab.
        getSearchFragment()?.resetToFirstTab()
    }

    fun reloadPage() {
        val webFragment = getWebFragment()
        // Only one of the two calls acts, depending on the current tab's type.
        webFragment?.reload()
        getSearchFragment()?.reloadCurrentWeb()
    }

    /**
     * Opens the current web tab's page through a translation service ("baidu", "youdao" or
     * "google"; anything else uses baidu). The translated page becomes the next tab, so back
     * returns to the original.
     */
    fun translate(type: String) {
        // Does nothing unless the current tab is a web tab.
        val webFragment = getWebFragment() ?: return
        val index = when (type) { "youdao" -> 1; "google" -> 2; else -> 0 }
        // Index 0..2 picks one of the web fragment's translateUris. The encoded current url is
        // appended, and loadUrl opens the result as a new tab because it differs from the current
        // url.
        loadUrl(webFragment.model.translateUris[index].toString() + Uri.encode(webFragment.getCurrentUrl()))
    }

    fun getCurrentSite(): PageSite? {
        // Home gives null.
        if (activeTab > 0) {
            val searchFragment = getSearchFragment()
            if (searchFragment != null) {
                val current = searchFragment.getCurrentPageSite()
                if (current != null) {
                    return PageSite(
                        false,
                        current.index,
                        current.url.replace("#KEY#", current.title),
                        current.title,
                        current.domain,
                        current.search,
                        current.searchType
                    )
                }
            }
            // Otherwise the stored site at activeTab is returned as it is.
            if (activeTab in sites.indices) {
                return sites[activeTab]
            }
        }
        return null
    }

    fun getCurrentUrl(): String? {
        // Null on home or with no view.
        if (!isAdded || isDetached || !isViewAttached() || binding.viewPager.currentItem == 0) {
            return null
        }
        val webFragment = getWebFragment()
        if (webFragment != null) {
            return webFragment.getCurrentUrl()
        }
        val searchFragment = getSearchFragment()
        if (searchFragment != null) {
            // A search tab gives its current site's url, which can still hold the #KEY# template.
            return searchFragment.getCurrentPageSite()?.url
        }
        return null
    }

    fun getActiveTabIndex() = activeTab

    fun getActiveTab(): Int {
        return activeTab
    }

    fun setActiveTab(tab: Int) {
        // Updates only the field. It does not move the pager.
        activeTab = tab
    }

    fun goForward() {
        if (!isAdded || isDetached || !isViewAttached()) return
        // From home, forward just moves to the next tab when one exists.
        if (binding.viewPager.currentItem == 0) {
            if ((binding.viewPager.currentItem + 1) < pagerAdapter.getItemCount()) {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
            }
        } else {
            val webFragment = getWebFragment()
            if (webFragment != null) {
                // A pending load blocks forward.
                if (webFragment.hasPendingLoad()) {
                    return
                }
                // restoreNavigation runs when the web tab can go back, or when it hasUrl() and is
                // the last tab. Otherwise the pager steps to the next tab.
                if (webFragment.canGoBack()) {
                    webFragment.restoreNavigation()
                } else if (webFragment.hasUrl() && (binding.viewPager.currentItem + 1) == pagerAdapter.getItemCount()) {
                    webFragment.restoreNavigation()
                } else if ((binding.viewPager.currentItem + 1) < pagerAdapter.getItemCount()) {
                    binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                }
            } else {
                val searchFragment = getSearchFragment()
                // A multi-search tab moves forward only while its current web is not ready.
                if (searchFragment != null && !searchFragment.isCurrentWebReady()) {
                    if ((binding.viewPager.currentItem + 1) < pagerAdapter.getItemCount()) {
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                    }
                }
            }
        }
    }

    fun setSearchType(type: String) {
        getWebFragment()?.applyStyleType(type)
    }

    fun getDisplayType(): Int {
        if (!isAdded || isDetached || !isViewAttached()) {
            // Home or no view reports 1.
            return 1
        }
        if (binding.viewPager.currentItem == 0) {
            return 1
        }
        val webFragment = getWebFragment()
        if (webFragment != null) {
            val url = webFragment.getCurrentUrl()
            // The risk check uses the host of the url.
            val isRisky = RiskDomainStore.isRiskDomain(UrlUtils.getHost2(url))
            if (url.startsWith("https")) {
                return if (isRisky) 2 else 1
            }
            return 0
        }
        val searchFragment = getSearchFragment()
        if (searchFragment != null) {
            val site = searchFragment.getCurrentPageSite()
            if (site != null) {
                val url = site.url
                val isRisky = RiskDomainStore.isRiskDomain(UrlUtils.getHost2(url))
                if (url.startsWith("https")) {
                    return if (isRisky) 2 else 1
                }
            }
        }
        // A search tab with no current site, or a non-https site, also gives 0.
        return 0
    }

    private fun getViewModel() = modelLazy.value

    private fun getHomeFragment(): HomeFragment? =
        (pagerAdapter.fragments[activeTab] as? HomeFragment)

    private fun getWebFragment(): WebFragment? =
        (pagerAdapter.fragments[activeTab] as? WebFragment)

    private fun getSearchFragment(): MultiSearchFragment? {
        // Unlike the web and home getters, this one also checks that the view exists.
        if (!isAdded || isDetached || !isViewAttached()) return null
        return pagerAdapter.fragments[activeTab] as? MultiSearchFragment
    }

    fun captureCurrentPage(callback: (Int) -> Unit) {
        if (isAdded && !isDetached && isViewAttached()) {
            // The size is stored in the companion fields, which every PageFragment instance
            // shares. The height excludes 56.5 dp.
            pageHeight = binding.viewPager.height - DensityUtils.dp2px(context, 56.5f)
            pageWidth = binding.viewPager.width
            // Home captures through the home fragment. Other tabs capture through the web or
            // search fragment. Each result is cropped and cached, then callback(0) runs, so the
            // argument is always 0.
            if (activeTab == 0) {
                val homeFragment = getHomeFragment()
                if (homeFragment != null) {
                    homeFragment.captureBitmap { saveCroppedBitmap(it); callback(0) }
                    return
                }
            } else {
                val webFragment = getWebFragment()
                if (webFragment != null) {
                    webFragment.captureScreenshot { saveCroppedBitmap(it); callback(0) }
                }
                val searchFragment = getSearchFragment()
                if (searchFragment != null) {
                    searchFragment.captureScreenshot { saveCroppedBitmap(it); callback(0) }
                }
            }
        } else {
            // With no view, the callback runs at once without a capture.
            callback(0)
        }
    }

    fun captureAllPages(callback: (Int) -> Unit) {
        if (isAdded && !isDetached && isViewAttached()) {
            // Here the full bitmap is written to disk instead of cached. On the home tab neither a
            // capture nor the callback runs.
            if (activeTab != 0) {
                val webFragment = getWebFragment()
                if (webFragment != null) {
                    webFragment.captureScreenshot { saveCapture(it); callback(0) }
                }
                val searchFragment = getSearchFragment()
                if (searchFragment != null) {
                    searchFragment.captureScreenshot { saveCapture(it); callback(0) }
                }
            }
        } else {
            callback(0)
        }
    }

    private fun saveCapture(bitmap: Bitmap?) {
        if (bitmap != null) {
            // File work runs on a new thread. Any exception is logged and not rethrown.
            Thread {
                try {
                    val dir = File(ScreenshotFiles.getScreenshotDir())
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // Named by pageUuid, so each capture of this page overwrites the last one,
                    // since FileOutputStream truncates the file.
                    val file = File(dir.path + File.separator + pageUuid)
                    file.createNewFile()
                    val stream = FileOutputStream(file)
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                    stream.close()
                } catch (e: Exception) {
                    Logger.log("save capture failed \n $e")
                }
            }.start()
        }
    }

    private fun saveCroppedBitmap(bitmap: Bitmap?) {
        var cropped: Bitmap? = null
        if (bitmap != null) {
            try {
                // Keeps a top slice with height width × 200 / 180, capped at the bitmap height.
                // For example, 1080×2000 gives 1200 and 1080×1000 gives 1000. A width too small to
                // give at least 1 uses the full height.
                val height = if (1 > bitmap.width * 200 / 180 || bitmap.width * 200 / 180 > bitmap.height) {
                    bitmap.height
                } else {
                    bitmap.width * 200 / 180
                }
                if (bitmap.width > 0 && height > 0) {
                    val width = bitmap.width
                    val matrix = Matrix()
                    // Then scales by half. For example, a 1080×1200 slice becomes 540×600.
                    matrix.postScale(0.5f, 0.5f)
                    cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                }
                // The source is recycled once the scaled copy exists. A non-identity matrix makes
                // createBitmap return a new bitmap.
                bitmap.recycle()
            } catch (e: Exception) {
                Logger.log("crop capture failed \n $e")
            }
        }
        if (cropped != null) {
            // Only a successful crop is cached, under pageUuid.
            PageManager.cacheScreenshot(pageUuid, cropped)
        }
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        if (isAdded && !isDetached && isViewAttached()) {
            // Sets the image that setBlurAlpha fades in.
            binding.ivBlur.setImageBitmap(bitmap)
        }
    }

    fun openFolder(folder: Folder) {
        val activity = getMainActivity()
        // Drawer 0 opens at the given folder.
        activity?.openBookmarkHistory(0, null, folder)
    }

    fun getBackSites(): List<BackForwardSite> {
        val result = ArrayList<BackForwardSite>()
        // Home has no back entries.
        if (activeTab == 0) {
            return result
        }
        if (activeTab in 0 until sites.size) {
            for (i in 0 until activeTab) {
                val site = sites[i]
                when (site.searchType) {
                    // Search types 1 and 2 are listed with a fixed label prefix and the url as the
                    // title, and an empty url field. Other tabs use their title and url.
                    1 -> result.add(BackForwardSite(i, "聚合搜索：" + site.url, ""))
                    2 -> result.add(BackForwardSite(i, "百科搜索：" + site.url, ""))
                    else -> result.add(BackForwardSite(i, site.title, site.url))
                }
            }
            // After reverse, the nearest tab comes first. For example, activeTab 3 lists tabs 2,
            // 1, 0.
            result.reverse()
        }
        return result
    }

    fun getForwardSites(): List<BackForwardSite> {
        val result = ArrayList<BackForwardSite>()
        // The last tab has no forward entries.
        if (activeTab == sites.lastIndex) {
            return result
        }
        if (activeTab in 0 until sites.size) {
            // Walks from the last tab down, then reverse makes the order ascending, nearest first.
            // For example, with 5 tabs and activeTab 1, this lists 2, 3, 4.
            for (i in sites.lastIndex downTo activeTab + 1) {
                val site = sites[i]
                when (site.searchType) {
                    1 -> result.add(BackForwardSite(i, "聚合搜索：" + site.url, ""))
                    2 -> result.add(BackForwardSite(i, "百科搜索：" + site.url, ""))
                    else -> result.add(BackForwardSite(i, site.title, site.url))
                }
            }
            result.reverse()
        }
        return result
    }

    fun openFavorite(url: String) {
        // Every tab after home is dropped, then the url is added and selected with fromFav 1.
        if (pagerAdapter.getItemCount() > 1) {
            pagerAdapter.removeFrom(1)
        }
        addPage(url, goNow = true, search = false, searchType = 0, fromFav = 1)
    }

    fun openUrlInNewTab(url: String, fav: Int, data: Parcelable?, folder: Folder?) {
        if (!isAdded || isDetached || !isViewAttached()) return
        // Same as openFavorite, but the caller's fav, data and folder are stored on the new site.
        if (pagerAdapter.getItemCount() > 1) {
            pagerAdapter.removeFrom(1)
        }
        addPage(url, goNow = true, search = false, searchType = 0, fromFav = fav, data = data, folder = folder)
    }

    /**
     * Widens the tab index to the Long that scheduleSiteTask takes.
     */
    private fun indexToLong(index: Int): Long = index.toLong()

    fun releaseInactivePages(keepTab: Boolean) {
        // Does nothing when FeatureSwitch is off.
        if (!FeatureSwitch.isEnabled() || !isAdded || isDetached || !isViewAttached()) {
            return
        }
        val current = binding.viewPager.currentItem
        pageUuid.take(8)
        pagerAdapter.fragments.keys.toString()
        pagerAdapter.fragments.forEach { (key, value) ->
            val index = key
            val fragment = value
            if (fragment is WebFragment) {
                // With keepTab, the current tab and the one after it are spared. Without it, every
                // web tab is passed to scheduleSiteTask.
                if (!keepTab || (index != current && index != current + 1)) {
                    fragment.scheduleSiteTask(indexToLong(index))
                }
            }
        }
    }

    private fun showDownloadTip(downloadInfo: DownloadInfo) {
        if (isAdded && !isDetached && isViewAttached()) {
            binding.layoutDownloadTip.tvName.text = downloadInfo.fileName
            binding.layoutDownloadTip.tvSize.text = downloadInfo.fileSize
            // The click handler set in setupTipClicks reads the info back from this tag.
            binding.layoutDownloadTip.btnDownload.tag = downloadInfo
            showTipTheme(isDarkMode)
            animateTip(true)
        }
    }

    fun isPrivate(): Boolean = privateMode

    companion object {
        /**
         * Written by captureCurrentPage. Being in the companion, they hold the size from the
         * latest capture by any instance.
         */
        private var pageHeight = 0
        private var pageWidth = 0
    }

    private fun setupBottomButtons() {
        // Back and forward start dimmed and unclickable until updateNavButtons enables them.
        binding.llBack.isClickable = false
        binding.llBack.alpha = 0.36f
        binding.llBack.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(view: View) {
                onBackPressedTab()
            }
        })
        binding.llBack.setOnLongClickListener {
            VibrationHelper.vibrate()
            // A long press lists the earlier tabs in a popup 2.5 button widths wide, capped at 4
            // widths. Returning true consumes the long press.
            val results = getBackSites()
            if (results.isNotEmpty()) {
                getMainActivity()?.let {
                    XPopup.Builder(it)
                        .atView(binding.llBack)
                        .hasShadowBg(false)
                        .maxWidth(binding.llBack.width * 4)
                        .offsetX(DensityUtils.dp2px(it, 4.0f))
                        .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                        .asCustom(SiteListView(it, binding.llBack.width * 5 / 2, results).setSiteSelectListener(PopupForwardListener(this)))
                        .show()
                }
            }
            true
        }
        binding.llForward.isClickable = false
        binding.llForward.alpha = 0.36f
        binding.llForward.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(view: View) {
                goForward()
            }
        })
        binding.llForward.setOnLongClickListener {
            VibrationHelper.vibrate()
            // Refreshes the home fragment before listing the later tabs.
            getHomeFragment()?.refreshPage()
            val results = getForwardSites()
            if (results.isNotEmpty()) {
                getMainActivity()?.let {
                    XPopup.Builder(it)
                        .atView(binding.llForward)
                        .hasShadowBg(false)
                        .maxWidth(binding.llForward.width * 4)
                        .offsetX(DensityUtils.dp2px(it, 4.0f))
                        .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                        .asCustom(SiteListView(it, binding.llForward.width * 5 / 2, results).setSiteSelectListener(PopupForwardListenerB(this)))
                        .show()
                }
            }
            true
        }
        binding.llHome.setOnClickListener(NewPageClickListener())
        binding.llHome.setOnLongClickListener {
            VibrationHelper.vibrate()
            getHomeFragment()?.refreshPage()
            getMainActivity()?.let { activity ->
                var state = 0
                // Reads the first clipboard item as text, or "" when the clipboard is empty.
                var text = ClipboardHelper.instance.getClip(activity)?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString() ?: ""
                if (text.isNotEmpty()) {
                    var match = ""
                    text.split(" ").forEach {
                        if (UrlUtils.isValidUrl(it)) {
                            match = it
                        }
                    }
                    if (match.isNotEmpty()) {
                        state = 1
                        text = match
                    } else {
                        // Text without a url gives state 2 with the whole text. An empty clipboard
                        // keeps state 0.
                        state = 2
                    }
                }
                XPopup.Builder(activity)
                    .atView(binding.llHome)
                    .hasShadowBg(false)
                    .isCenterHorizontal(true)
                    .popupWidth(binding.llHome.width * 5 / 2)
                    .maxWidth(binding.llHome.width * 4)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                    .asCustom(AddSearchView(activity, state).withListener(PopupActionListener(this, state, activity, text)))
                    .show()
            }
            true
        }
        binding.rlPages.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(view: View) {
                onMenuClick()
            }
        })
        binding.rlPages.setOnLongClickListener {
            VibrationHelper.vibrate()
            getHomeFragment()?.refreshPage()
            getMainActivity()?.let {
                // The popup is at least 190 dp wide, or 2.5 times the button width if that is
                // larger.
                val width = maxOf(DensityUtils.dp2px(it, 190.0f), binding.rlPages.width * 5 / 2)
                XPopup.Builder(it)
                    .atView(binding.llMenu)
                    .hasShadowBg(false)
                    .maxWidth(binding.rlPages.width * 4)
                    .offsetX(DensityUtils.dp2px(it, 4.0f))
                    .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                    .asCustom(OpenPageView(it, width).setMenuListener(PopupMenuListener(this, it)))
                    .show()
            }
            true
        }
        binding.llMenu.setOnClickListener(HideLayoutClickListener(binding.llMenu, this))
        // Sets the tab count as soon as the buttons are wired.
        updateTabCount()
    }

    private fun setupTipClicks() {
        binding.layoutDownloadTip.btnDownload.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(view: View) {
                // Hides the tip, then posts a DownloadEvent when the tag holds a DownloadInfo.
                // With any other tag it only hides.
                animateTip(false)
                val downloadInfo = binding.layoutDownloadTip.btnDownload.tag
                if (downloadInfo is DownloadInfo) {
                    EventBus.getDefault().post(
                        DownloadEvent(downloadInfo)
                    )
                }
            }
        })
        binding.layoutDownloadTip.ivClose.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(view: View) {
                animateTip(false)
            }
        })
    }

    private fun showTipTheme(darkMode: Boolean) {
        // Each resource is picked by darkMode. The panel and button backgrounds reuse the same IDs
        // that applyTheme sets on the toolbar and buttons.
        val panelBg = if (darkMode) 2131231113 else 2131231112
        val btnBg = if (darkMode) 2131232135 else 2131232131
        val titleColor = ResourcesCompat.getColor(resources, if (darkMode) 2131100555 else 2131100554, null)
        val subtitleColor = ResourcesCompat.getColor(resources, if (darkMode) 2131100561 else 2131100558, null)
        binding.layoutDownloadTip.panel.setBackgroundResource(panelBg)
        binding.layoutDownloadTip.ivIcon.setImageResource(if (darkMode) 2131231612 else 2131231611)
        binding.layoutDownloadTip.tvName.setTextColor(titleColor)
        binding.layoutDownloadTip.tvSize.setTextColor(subtitleColor)
        binding.layoutDownloadTip.btnDownload.setBackgroundResource(btnBg)
        binding.layoutDownloadTip.ivClose.setBackgroundResource(btnBg)
        binding.layoutDownloadTip.ivClose.setImageResource(if (darkMode) 2131231386 else 2131231385)
    }

    private fun animateTip(show: Boolean) {
        if (show) {
            // Slides the content up from one own height below into place over 200 ms.
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            )
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                private fun hideLater(fragment: PageFragment) {
                    // Hides only if the view still exists when the delayed call runs.
                    if (fragment.isAdded && !fragment.isDetached && fragment.isViewAttached()) {
                        fragment.animateTip(false)
                    }
                }

                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // Five seconds after the slide-in ends, the tip hides itself.
                    binding.layoutDownloadTip.btnDownload.postDelayed({
                        hideLater(this@PageFragment)
                    }, 5000)
                }
            })
            binding.flTip.visibility = View.VISIBLE
            binding.layoutDownloadTip.content.visibility = View.VISIBLE
            binding.layoutDownloadTip.content.startAnimation(animation)
        } else {
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            )
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // After the slide-down, the content becomes INVISIBLE and its container GONE.
                    binding.layoutDownloadTip.content.visibility = View.INVISIBLE
                    binding.flTip.visibility = View.GONE
                }
            })
            binding.layoutDownloadTip.content.startAnimation(animation)
        }
    }

    fun setBlurAlpha(show: Boolean, alpha: Float) {
        if (show) {
            // Cross-fades the bar and the blur image. For example, show with alpha 1 gives bar 0
            // and blur 1, and show with alpha 0.3 gives bar 0.7 and blur 0.3.
            binding.bottomBar.alpha = 1 - alpha
            binding.ivBlur.alpha = alpha
        } else {
            binding.bottomBar.alpha = alpha
            binding.ivBlur.alpha = 1 - alpha
        }
    }

    private fun applyTheme(darkMode: Boolean) {
        val toolbarBg = if (darkMode) 2131231113 else 2131231112
        binding.bottomBar.setBackgroundResource(toolbarBg)
        val bottomBtnBg = if (darkMode) 2131232135 else 2131232131
        binding.llBack.setBackgroundResource(bottomBtnBg)
        binding.llForward.setBackgroundResource(bottomBtnBg)
        binding.llHome.setBackgroundResource(bottomBtnBg)
        binding.rlPages.setBackgroundResource(bottomBtnBg)
        binding.llMenu.setBackgroundResource(bottomBtnBg)
        // For these icons dataLoaded takes precedence over darkMode. The forward icon also puts
        // refreshing first.
        binding.ivBack.setImageResource(when {
            getViewModel().dataLoaded -> 2131231589
            darkMode -> 2131231590
            else -> 2131231588
        })
        binding.ivForward.setImageResource(when {
            getViewModel().refreshing -> 2131231594
            getViewModel().dataLoaded -> 2131231592
            isDarkMode -> 2131231593
            else -> 2131231591
        })
        binding.ivHome.setImageResource(when {
            getViewModel().dataLoaded -> 2131231586
            darkMode -> 2131231587
            else -> 2131231585
        })
        updateTitleStyle()
        binding.ivMenu.setImageResource(when {
            getViewModel().dataLoaded -> 2131231596
            darkMode -> 2131231597
            else -> 2131231595
        })
    }

    fun updateStatusBar(dataLoaded: Boolean) {
        // The flag is stored before applyTheme, which reads it. The event is then posted on the
        // default EventBus.
        getViewModel().dataLoaded = dataLoaded
        applyTheme(isDarkMode)
        EventBus.getDefault().post(StatusBarEvent(dataLoaded))
    }

    private fun updateNavButtons(canLeft: Boolean, canRight: Boolean, nextArticle: Boolean) {
        if (canLeft) {
            binding.llBack.isClickable = true
            binding.llBack.alpha = 1.0f
        } else {
            binding.llBack.isClickable = false
            binding.llBack.alpha = 0.36f
        }
        // The forward icon is picked again because refreshing may have changed.
        getViewModel().refreshing = nextArticle
        binding.ivForward.setImageResource(
            if (getViewModel().refreshing) 2131231594
            else if (getViewModel().dataLoaded) 2131231592
            else if (isDarkMode) 2131231593
            else 2131231591
        )
        if (canRight) {
            binding.llForward.isClickable = true
            binding.llForward.alpha = 1.0f
        } else {
            binding.llForward.isClickable = false
            binding.llForward.alpha = 0.36f
        }
        // nextArticle overrides canRight and keeps forward enabled.
        if (nextArticle) {
            binding.llForward.isClickable = true
            binding.llForward.alpha = 1.0f
        }
    }

    private fun updateTabCount() {
        // The count is PageManager's active count across pages, not this page's tab count.
        binding.tvPageCount.text = PageManager.getActiveCount().toString()
        updateTitleStyle()
    }

    private fun updateTitleStyle() {
        // The private mode colour comes before dataLoaded and dark mode.
        binding.tvPageCount.setTextColor(if (privateMode) ResourcesCompat.getColor(binding.tvPageCount.resources, 2131100589, null)
        else if (getViewModel().dataLoaded) ResourcesCompat.getColor(binding.tvPageCount.resources, 2131100580, null)
        else if (isDarkMode) ResourcesCompat.getColor(binding.tvPageCount.resources, 2131100435, null)
        else ResourcesCompat.getColor(binding.tvPageCount.resources, 2131100434, null))
        binding.ivPages.setImageResource(if (privateMode) 2131231601
        else if (getViewModel().dataLoaded) 2131231599
        else if (isDarkMode) 2131231600
        else 2131231598)
        binding.ivPrivate.setImageResource(when {
            getViewModel().dataLoaded -> 2131231714
            isDarkMode -> 2131231715
            else -> 2131231713
        })
        // The private marker takes up space but is invisible outside private mode.
        binding.ivPrivate.visibility = if (privateMode) View.VISIBLE else View.INVISIBLE
    }

    // ---- page actions the main screen calls on the current page ----
    /** A report needs no preparation once the web tab has loaded, or when there is no web tab. */
    fun isReportReady(): Boolean = getWebFragment()?.isPageLoaded() ?: true

    /** Captures the page for the report's screenshot, then calls callback. */
    fun prepareReport(callback: () -> Unit) {
        // The capture callback's int argument is dropped.
        captureCurrentPage { callback() }
    }
}
