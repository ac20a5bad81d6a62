/*
 * Shows one query in several search engines at once, one engine per page of a ViewPager2, with two
 * horizontal tab strips to switch between them. Arguments and MMKV settings are read into the view
 * model, where loadSearchEngines builds two parallel lists: engine names in `history` for the tab
 * strips and PageSite entries in `results` for the pager adapter. A tab click moves both strips'
 * highlight and the pager, and the page callback stores the shown position in `viewModel.total`.
 * The view model's `pageNumber` picks the engine source, and returning from the engine settings
 * screen or calling search rebuilds everything through resetToFirstTab. The adapters are lateinit
 * and the tab adapters read `history[0]`, so engines must be loaded before the bars and pager are
 * set up.
 */
package com.solnevia.browser.page.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentPageMultiSearchBinding
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.settings.search_engine.BaiduBaikeEngine
import com.solnevia.browser.settings.search_engine.BaiduEngine
import com.solnevia.browser.settings.search_engine.BaikeEngine
import com.solnevia.browser.settings.search_engine.EngineConfigActivity
import com.solnevia.browser.settings.search_engine.So360BaikeEngine
import com.solnevia.browser.settings.search_engine.SearchEngine
import com.solnevia.browser.settings.search_engine.SogouBaikeEngine
import com.solnevia.browser.settings.search_engine.WikiSearchEngineActivity
import com.solnevia.browser.settings.search_engine.WikipediaEngine
import com.solnevia.browser.ui.Availability
import com.tencent.mmkv.MMKV
import app.sync.AppConfigStore
import app.util3.DensityUtils
import app.util2.ScreenUtils
import app.util3.captureView

class MultiSearchFragment : BaseFragment<FragmentPageMultiSearchBinding>(2131558606),
    Availability, WebPageHost {

    private val viewModel: MultiSearchFragmentModel by viewModels()
    private lateinit var topTabAdapter: MultiSearchTabAdapter
    private lateinit var bottomTabAdapter: MultiSearchTabAdapter
    private lateinit var webAdapter: MultiSearchWebAdapter
    /**
     * Resolved on first use; the `as` cast throws if this fragment is not hosted inside a
     * PageFragment.
     */
    private val pageFragment: PageFragment by lazy { parentFragment as PageFragment }

    override fun createBinding(view: View): FragmentPageMultiSearchBinding {
        return FragmentPageMultiSearchBinding.bind(view)
    }

    override fun setBottomBarVisible(show: Boolean, immediately: Boolean) {
        // Forwarding is skipped while the fragment is not attached or its view is not ready, so
        // the parent is never reached from a torn-down page.
        if (!isAdded || isDetached || !isViewReady) return
        pageFragment.setBottomBarVisible(show, immediately)
    }

    override fun initViews() {
        arguments?.let {
            // Argument keys map onto view model fields as written: "uuid" fills keyword,
            // "incognitoMode" fills isSelectAll, "searchType" fills pageNumber and "keyword" fills
            // lastQuery.
            viewModel.selectedIndex = it.getInt("index")
            viewModel.keyword = it.getString("uuid", "")
            viewModel.isSelectAll = it.getBoolean("incognitoMode")
            viewModel.pageNumber = it.getInt("searchType")
            viewModel.lastQuery = it.getString("keyword", "")
        }

        context?.let {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(it)
            // The divider only takes the status bar height when that height is above 20dp; for
            // example a 24dp status bar sets it to 24dp, while an 18dp bar leaves the layout's own
            // height.
            if (statusBarHeight > DensityUtils.dpToPx(it, 20f)) {
                val layoutParams = binding.divider.layoutParams
                layoutParams.height = statusBarHeight
                binding.divider.layoutParams = layoutParams
            }
        }

        // Order matters: loadSearchEngines fills `history`, which both bar setups index at 0, and
        // applyTheme runs last because it writes to both lateinit tab adapters.
        setupClickListeners()
        loadSearchEngines()
        setupBottomBar()
        setupTopBar()
        setupPager()

        applyTheme(isDarkMode)
    }

    override fun isCurrentTab(index: Int): Boolean {
        // True only when this page is live and the pager is showing the given position.
        return isAdded && !isDetached && isViewReady && binding.pager.currentItem == index
    }

    override fun isActive(): Boolean {
        return isAdded && !isDetached && isViewReady && pageFragment.isActive()
    }

    // The engine tabs report to this page like web tabs of a PageFragment; their title, url,
    // navigation and input changes are not tracked here.
    override fun openSearchInput() {}
    override fun setInputText(index: Int, inputText: String) {}
    override fun setTabUrl(index: Int, url: String) {}
    override fun setTabTitle(index: Int, title: String) {}
    override fun setTabValid(index: Int, valid: Boolean) {}
    override fun updateNavigation(index: Int, canGoBack: Boolean, canGoForward: Boolean, nextArticle: Boolean) {}
    override fun openUrl(url: String) {}
    override fun loadUrlAt(index: Int, url: String, switchNow: Boolean) {}
    override fun onDownloadReady(index: Int, downloadInfo: DownloadInfo) {}
    override fun closeTab(index: Int, fav: Int, data: Parcelable?, folder: Folder?) {}
    override fun getUuid(): String = ""
    /**
     * Dark mode changes from the host go through the same styling as configuration changes.
     */
    override fun applyDarkMode(darkMode: Boolean) = applyTheme(darkMode)

    /**
     * Rebuilds `history` and `results` together, so `history[i]` is always the name of the engine
     * whose PageSite is `results[i]`.
     */
    private fun loadSearchEngines(isDefault: Boolean = false) {
        viewModel.history.clear()
        viewModel.results.clear()
        
        // Mode 2 reads a stored list of byte ids, or the built-in list when isDefault is set or
        // nothing is stored.
        if (viewModel.pageNumber == 2) {
            val encodedList = if (isDefault) {
                byteArrayOf(1, 17, 33, 48, 64)
            } else {
                MMKV.defaultMMKV().decodeBytes("search_engine_wiki", byteArrayOf(1, 17, 33, 48, 64))
            }
            // The first entry of the stored list gets false, every later one true
            var counter = 0
            // Each id is matched to an engine object; ids with no match add nothing.
            encodedList!!.forEach { item ->
                val sourceId = item.toInt()
                val engine = when(sourceId) {
                    1 -> So360BaikeEngine
                    17 -> BaiduBaikeEngine
                    33 -> SogouBaikeEngine
                    49 -> BaikeEngine
                    65 -> WikipediaEngine
                    else -> null
                }
                if (engine != null) {
                    viewModel.history.add(engine.name)
                    // The second PageSite argument is taken before the add, so it equals the
                    // entry's own index in `results`.
                    viewModel.results.add(
                        PageSite(
                            counter != 0,
                            viewModel.results.size,
                            engine.searchUrl,
                            viewModel.lastQuery,
                            engine.domain,
                            true,
                            viewModel.pageNumber,
                        )
                    )
                }
                // The counter also advances for unmatched ids, so if the first stored id matches
                // nothing, every added entry gets true.
                counter++
            }
            // When no stored id matched, the list is built again from the built-in ids instead of
            // leaving the page with no engines.
            if (viewModel.results.isEmpty()) {
                loadSearchEngines(isDefault = true)
            }
            // Returning here keeps mode 2 from also running the general engine path below.
            return
        }

        // The general path uses two stored sets: the ranks the user selected, and the engine keys
        // to show, each falling back to SearchEngine's visible defaults.
        val selectedTypes = MMKV.defaultMMKV().getStringSet("engine_multi_value", SearchEngine.getVisibleTypes())
        val engineSet = MMKV.defaultMMKV().getStringSet(
            "engine_set",
            SearchEngine.getVisibleEngines()
        )
        val engines = mutableListOf<SearchEngine>()
        
        // Keys that parseEngine cannot turn into an engine are dropped.
        engineSet!!.forEach { key ->
            SearchEngine.parseEngine(key!!)?.let { engines.add(it) }
        }
        
        if (engines.size > 1) {
            // Engines are ordered by ascending type, which sets the tab and page order.
            engines.sortWith { o1, o2 -> compareValues(o1.type, o2.type) }
        }
        
        var counter = 0
        engines.forEach { engine ->
            if (selectedTypes!!.contains(engine.rank.toString())) {
                viewModel.history.add(engine.name)
                val site = PageSite(
                    counter != 0,
                    viewModel.results.size,
                    engine.searchUrl,
                    viewModel.lastQuery,
                    engine.domain,
                    true,
                    viewModel.pageNumber,
                )
                // For the Baidu engine the "###" marker in its search URL is replaced by the
                // configured baiduFrom value.
                if (engine.rank == BaiduEngine.rank) {
                    site.url = site.url.replace(
                        "###",
                        AppConfigStore.getConfig().baiduFrom
                    )
                }
                viewModel.results.add(site)
            }
            counter++
        }
    }

    private fun setupClickListeners() {
        binding.titleText.text = viewModel.lastQuery
        binding.subtitleText.text = viewModel.lastQuery
        
        binding.icon6.setOnClickListener { onTopBarClick() }
        binding.icon1.setOnClickListener { onBottomBarClick() }
        binding.titleText.setOnClickListener { onTopTitleClick() }
        binding.subtitleText.setOnClickListener { onBottomTitleClick() }
    }

    private fun onTopBarClick() {
        reloadAllWebs()
    }

    private fun onBottomBarClick() {
        reloadAllWebs()
    }

    private fun onTopTitleClick() {
        pageFragment.openSearchInput()
    }

    private fun onBottomTitleClick() {
        pageFragment.openSearchInput()
    }

    private fun setupBottomBar() {
        // This adapter is shown in secondRecyclerView; it needs `history` to be non-empty because
        // it starts highlighted on entry 0.
        topTabAdapter = MultiSearchTabAdapter(
            viewModel.history,
            viewModel.history[0],
            isDarkMode,
        )
        topTabAdapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until viewModel.history.size) {
                topTabAdapter.current = viewModel.history[position]
                topTabAdapter.notifyDataSetChanged()
                bottomTabAdapter.current = viewModel.history[position]
                bottomTabAdapter.notifyDataSetChanged()
                binding.pager.setCurrentItem(position, true)
            }
        }
        binding.secondRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.secondRecyclerView.adapter = topTabAdapter
        topTabAdapter.notifyDataSetChanged()
        
        // An empty listener makes the layout clickable, so taps on it are taken by it rather than
        // by the views beneath.
        binding.itemLayout8.setOnClickListener { }
    }

    private fun setupTopBar() {
        // This adapter is shown in firstRecyclerView and starts on the same first entry as the
        // other strip.
        bottomTabAdapter = MultiSearchTabAdapter(
            viewModel.history,
            viewModel.history[0],
            isDarkMode,
        )
        bottomTabAdapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until viewModel.history.size) {
                topTabAdapter.current = viewModel.history[position]
                topTabAdapter.notifyDataSetChanged()
                bottomTabAdapter.current = viewModel.history[position]
                bottomTabAdapter.notifyDataSetChanged()
                binding.pager.setCurrentItem(position, true)
            }
        }
        binding.firstRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.firstRecyclerView.adapter = bottomTabAdapter
        bottomTabAdapter.notifyDataSetChanged()
        
        binding.itemLayout7.setOnClickListener { }
        binding.icon4.setOnClickListener { onTopEngineSettingsClick() }
        binding.icon3.setOnClickListener { onBottomEngineSettingsClick() }
    }

    private fun onTopEngineSettingsClick() {
        // Both settings screens use request code 11025, the code onActivityResult matches; other
        // modes open nothing.
        val ctx = context ?: return
        when (viewModel.pageNumber) {
            1 -> startActivityForResult(
                Intent(ctx, EngineConfigActivity::class.java),
                11025,
            )

            2 -> startActivityForResult(
                Intent(ctx, WikiSearchEngineActivity::class.java),
                11025,
            )
        }
    }

    private fun setupPager() {
        webAdapter = MultiSearchWebAdapter(
            childFragmentManager,
            lifecycle,
            viewModel.results,
            viewModel.keyword,
            viewModel.isSelectAll,
        )
        // Swiping is off, so pages change only through the tab strips or code.
        binding.pager.isUserInputEnabled = false
        // Up to five pages on each side of the current one are kept alive, so switching tabs does
        // not reload them.
        binding.pager.offscreenPageLimit = 5
        binding.pager.adapter = webAdapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The selected position is stored so getCurrentPageSite can index `results` with
                // it.
                viewModel.total = position
            }
        })
        // Item ids are rebuilt before the change notice, in the same order resetToFirstTab uses.
        webAdapter.rebuildItemIds()
        webAdapter.notifyDataSetChanged()
        viewModel.total = 0
        binding.pager.setCurrentItem(viewModel.total, false)
    }

    private fun onBottomEngineSettingsClick() {
        val ctx = context ?: return
        when (viewModel.pageNumber) {
            1 -> startActivityForResult(
                Intent(ctx, EngineConfigActivity::class.java),
                11025,
            )

            2 -> startActivityForResult(
                Intent(ctx, WikiSearchEngineActivity::class.java),
                11025,
            )
        }
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code, including a cancel, reloads engines from settings and reports this page
        // to the parent again.
        if (requestCode == 11025) {
            resetToFirstTab()
            pageFragment.onChildSelected(viewModel.selectedIndex, this)
        }
    }

    override fun onResume() {
        super.onResume()
        applyHomeStyle()
        // Each resume re-reads the home style and tells the parent this page at selectedIndex is
        // shown.
        pageFragment.onChildSelected(viewModel.selectedIndex, this)
    }

    private fun applyHomeStyle() {
        // A stored style of 0, or no stored value, shows the top bar and hides the bottom one; any
        // other value does the reverse.
        viewModel.isSearchEnabled = MMKV.defaultMMKV().getInt("home_style_default", 0) == 0
        if (viewModel.isSearchEnabled) {
            binding.rlTop.visibility = View.VISIBLE
            binding.rlBottom.visibility = View.GONE
        } else {
            binding.rlTop.visibility = View.GONE
            binding.rlBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the engines, then jumps to page 0 without animation. Both tab strips' highlights
     * are reset here.
     */
    fun resetToFirstTab() {
        // Uses all three lateinit adapters, so it must not run before initViews has finished.
        loadSearchEngines()
        topTabAdapter.current = viewModel.history[0]
        topTabAdapter.notifyDataSetChanged()
        bottomTabAdapter.current = viewModel.history[0]
        bottomTabAdapter.notifyDataSetChanged()
        webAdapter.rebuildItemIds()
        webAdapter.notifyDataSetChanged()
        viewModel.total = 0
        binding.pager.setCurrentItem(viewModel.total, false)
    }

    fun search(mode: Int, query: String) {
        // The new mode decides on the next load whether engines come from the stored byte list (2)
        // or the engine sets.
        viewModel.pageNumber = mode
        viewModel.lastQuery = query
        binding.titleText.text = viewModel.lastQuery
        resetToFirstTab()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyTheme(isDarkMode)
    }

    fun applyTheme(dark: Boolean) {
        // Each pair gives the dark and light resource for the same view.
        val containerBg = if (dark) 2131230965 else 2131230962
        val panelBg     = if (dark) 2131231113 else 2131231112
        val searchBox   = if (dark) 2131231177 else 2131231174
        val controlBg   = if (dark) 2131232135 else 2131232131
        
        val titleColor = ResourcesCompat.getColor(resources, if (dark) 2131100588 else 2131100587, null)

        binding.rlTop.setBackgroundResource(containerBg)
        binding.rlBottom.setBackgroundResource(panelBg)
        binding.titleText.setBackgroundResource(searchBox)
        binding.cardView.apply {
            setCardBackgroundColor(ResourcesCompat.getColor(resources, if (dark) 2131099697 else 2131099696, null))
            // Shadow colours can only be set on API 28 and higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = ResourcesCompat.getColor(context.resources, 2131099705, null)
                outlineSpotShadowColor = ResourcesCompat.getColor(context.resources, 2131099705, null)
            }
        }
        
        binding.titleText.setTextColor(titleColor)
        binding.subtitleText.setTextColor(titleColor)
        binding.icon6.setBackgroundResource(controlBg)
        binding.icon1.setBackgroundResource(controlBg)
        
        binding.icon6.setImageResource(if (dark) 2131231810 else 2131231809)
        binding.icon1.setImageResource(if (dark) 2131231810 else 2131231809)
        binding.icon5.setImageResource(if (dark) 2131231525 else 2131231523)
        binding.icon2.setImageResource(if (dark) 2131231525 else 2131231523)
        
        binding.icon4.setImageResource(2131231480)
        binding.icon4.setBackgroundResource(controlBg)
        binding.icon3.setImageResource(2131231480)
        binding.icon3.setBackgroundResource(controlBg)
        
        binding.itemLayout6.setBackgroundResource(if (dark) 2131230958 else 2131230957)
        binding.itemLayout5.setBackgroundResource(if (dark) 2131230958 else 2131230957)

        topTabAdapter.darkMode = dark
        topTabAdapter.notifyDataSetChanged()
        bottomTabAdapter.darkMode = dark
        bottomTabAdapter.notifyDataSetChanged()
    }

    fun reloadAllWebs() {
        (childFragmentManager.fragments.filterIsInstance<WebFragment>()).forEach { web ->
            web.reloadPage()
        }
    }

    fun isCurrentWebReady(): Boolean {
        if (!isAdded || isDetached || !isViewReady) return false
        // The current page's child is found by matching its pageIndex to the pager's current item;
        // with no match the answer is false.
        return (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.hasPendingLoad() ?: false
    }

    fun pauseVisibleWeb() {
        (childFragmentManager.fragments.filterIsInstance<WebFragment>()).forEach { web ->
            if (web.pageIndex == binding.pager.currentItem) {
                // Only the child showing the current pager item steps back.
                web.navigateBack()
            }
        }
    }

    fun resumeVisibleWeb() {
        (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.refreshPlayers()
    }

    override fun isAvailable(): Boolean {
        // Back is taken only when this page is live and is the parent's current tab; the current
        // web steps back if it can, otherwise the parent goes back, and true marks back as
        // handled.
        if (!isActive() || !canHandleBack()) return false
        if (canWebGoBack()) pauseVisibleWeb() else pageFragment.goBack()
        return true
    }

    override fun goBack() {}
    
    /**
     * The parent is asked whether its tab at this page's own selectedIndex is current.
     */
    private fun canHandleBack(): Boolean = pageFragment.isCurrentTab(viewModel.selectedIndex)

    fun isCurrentWebFlagged(): Boolean {
        return (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.isPageLoaded() ?: false
    }

    fun isCurrentWebFlaggedAlt(): Boolean {
        return (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.isFavorite() ?: false
    }

    fun canWebGoBack(): Boolean {
        // Uses the current web's hasTabsOpen; false when no child matches the current item.
        return (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.hasTabsOpen() ?: false
    }

    fun reloadCurrentWeb() {
        if (!isAdded || isDetached || !isViewReady) return
        (childFragmentManager.fragments.filterIsInstance<WebFragment>()).forEach { web ->
            if (web.pageIndex == binding.pager.currentItem) {
                // Only the child on the current pager item updates its chrome state.
                web.updateChromeState()
            }
        }
    }
    
    fun restoreCurrentWeb() {
        if (!isAdded || isDetached || !isViewReady) return
        (childFragmentManager.fragments.filterIsInstance<WebFragment>()).forEach { web ->
            if (web.pageIndex == binding.pager.currentItem) {
                web.reload()
            }
        }
    }

    fun getCurrentPageSite(): PageSite? {
        // `total` is bounds-checked against `results`, so a stale position gives null instead of
        // throwing.
        return if (isAdded && !isDetached && isViewReady && 
            viewModel.total >= 0 && viewModel.total < viewModel.results.size) {
            viewModel.results[viewModel.total]
        } else null
    }

    fun getCurrentWebType(): Int {
        if (!isAdded || isDetached || !isViewReady) return 0
        // Gives 0 when the view is not ready, 1 when no child matches the current item, and the
        // child's own type otherwise.
        return (childFragmentManager.fragments.filterIsInstance<WebFragment>()).firstOrNull { web ->
            web.pageIndex == binding.pager.currentItem
        }?.getType() ?: 1
    }

    fun captureScreenshot(callback: (Bitmap?) -> Unit) {
        // The callback gets null when the page cannot be drawn; if there is no activity it returns
        // without calling the callback at all.
        if (!isAdded || isDetached || !isViewReady) {
            callback(null)
            return
        }
        val activity = activity ?: return
        captureView(binding.rlContent, activity) { bitmap -> callback(bitmap) }
    }

    override fun onUrlMissing(index: Int, url: String, headers: List<HeaderData>?) {
        if (!isAdded || parentFragment == null) return
        // The parent is given this page's selectedIndex instead of the child's index, so the
        // missing URL is tied to this tab.
        pageFragment.onUrlMissing(viewModel.selectedIndex, url, headers)
    }

    override fun onUrlChanged(index: Int, url: String) {}
}
