/*
 * Collects a query by typing, history chips, the clipboard, a scanned code or the current page
 * URL, and returns it to the calling activity as an OK result before closing without animation.
 * The layout is top or bottom according to a stored home style, which applyHomeStyle reads once
 * into viewModel.visible; every later branch then picks etSearch or etSearchBottom from that flag.
 * setupToolbar reads the intent extras and wires every view, then posts message 1000. That message
 * focuses the field, restores a keyword, builds the history chips and schedules message 1001,
 * which reads the clipboard. Each edit updates viewModel.searchText and pageKey (0 empty, 1 search
 * text, 2 URL); pageKey decides what the confirm buttons return, and suggestion results are kept
 * only while their keyword still equals searchText.
 */
package com.solnevia.browser.search

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.huawei.hms.ml.scan.HmsScan
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.ActivitySearchInputNewBinding
import com.solnevia.browser.databinding.ItemSearchHistoryBinding
import com.solnevia.browser.scan.ScanActivity
import com.solnevia.browser.settings.search_engine.SearchEngine
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.widgets.QuickEditText
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.util3.KeyboardUtils
import app.util3.UrlUtils
import app.dao.support.SearchContent
import com.lxj.xpopup.XPopup
import com.solnevia.browser.ui.popup.PositionListener
import app.util3.DensityUtils
import app.util2.ClipboardHelper
import app.util2.ScreenUtils
import kotlin.math.abs

/**
 * 搜索页面
 */
class SearchInputActivity : BaseActivity(), BaseActivity.PermissionCallback, BaseActivity.KeyboardStateListener {
    /**
     * Holds the state that all handlers share. visible selects the top or bottom layout, pageKey
     * selects the confirm action, results backs the suggestion adapter, and loading suppresses
     * history recording.
     */
    private val viewModel: SearchInputActivityModel by viewModels()

    /**
     * Assigned in createContentView; every other method reads views through it.
     */
    lateinit var binding: ActivitySearchInputNewBinding
    /**
     * Created in setupSiteList. The text watchers and loadSuggestions call notifyDataSetChanged on
     * it, so field text must not change before then. setupToolbar only posts message 1000, the
     * first code to set text, and calls setupSiteList first.
     */
    private lateinit var siteAdapter: SearchSiteAdapter

    companion object {
        /**
         * Launches for a result from the fragment's host activity and returns silently when the
         * fragment has no activity. Null url, title or last values are not put, so the view model
         * keeps its defaults; incognito is always put.
         */
        fun start(fragment: Fragment, requestCode: Int, url: String?, title: String?, last: String?, incognito: Boolean) {
            val activity = fragment.activity ?: return
            val intent = Intent(activity, SearchInputActivity::class.java).apply {
                url?.let { putExtra("url", it) }
                title?.let { putExtra("title", it) }
                last?.let { putExtra("last", it) }
                putExtra("incognito", incognito)
            }
            activity.startActivityForResult(intent, requestCode)
            // A zero transition removes the opening animation; closeActivity does the same on the
            // way out.
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun getPageName(): String = "search"

    /**
     * Only what values 1000 and 1001 are handled, and both are posted from inside this class; any
     * other message is ignored.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            // Runs after setupToolbar has returned. suggestEnabled is true only when setupToolbar
            // extracted a keyword from the launch URL; that keyword is then written back into the
            // active field, and its clear button is shown.
            1000 -> {
                // 更新建议显示状态
                updateSearchMode(viewModel.suggestEnabled)
                if (viewModel.visible) {
                    binding.etSearch.requestFocus()
                    KeyboardUtils.showKeyboard(binding.etSearch)
                } else {
                    binding.etSearchBottom.requestFocus()
                    KeyboardUtils.showKeyboard(binding.etSearchBottom)
                }
                if (viewModel.suggestEnabled) {
                    setInputText(viewModel.lastKeyword)
                    if (viewModel.visible) {
                        binding.rowClearHistory.visibility = View.VISIBLE
                    } else {
                        binding.rowSearchSuggest.visibility = View.VISIBLE
                    }
                    // Picks 2 (open URL) or 1 (search) for the restored keyword. updateTypeLabels
                    // returns early when the text watcher fired by setInputText has already stored
                    // the same pageKey.
                    if (UrlUtils.isValidUrl(viewModel.lastKeyword)) {
                        updateTypeLabels(2)
                    } else {
                        updateTypeLabels(1)
                    }
                    // Reset so the keyword is restored only once per launch.
                    viewModel.suggestEnabled = false
                }
                // History chips are built here rather than in setupToolbar, so they are added
                // after the first focus request.
                setupHistoryList()
                // The clipboard check goes through the same handler 100 ms later, so it always
                // runs after the field setup above.
                getHandler().sendEmptyMessageDelayed(1001, 100)
            }
            // Nothing happens when there is no clipboard text. Otherwise the clipboard is cleared after
            // the text is used.
            1001 -> ClipboardHelper.instance.getClip(this)?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString()?.let { text ->
                handleIncomingText(text)
                ClipboardHelper.instance.clearClip(this)
            }
        }
    }

    /**
     * 10040 is the request code the two scan buttons pass to requestCameraPermission. If granted,
     * ScanActivity is opened for result 10001, which onActivityResult handles; if denied, a toast
     * is shown. Other codes are ignored.
     */
    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        when (requestCode) {
            10040 -> {
                if (granted) startActivityForResult(Intent(this, ScanActivity::class.java), 10001)
                else ToastCenter.showByResId(this, R.string.toast_sensor)
            }
        }
    }


    /**
     * inputEnabled caches the last keyboard state, so repeated callbacks with the same state do
     * nothing. When the keyboard is shown, contentLayout takes the keyboard height (for example
     * 800 px) so the content sits above it. When hidden, the height returns to 0, the toolbar is
     * hidden, and in the bottom layout rlBottom gets a 16 dp bottom margin back.
     */
    override fun onKeyboardVisibilityChanged(isShow: Boolean, keyBoardHeight: Int) {
        // Bottom margin given to rlBottom while the keyboard is up.
        val currentMargin = 0
        if (isShow != viewModel.inputEnabled) {
            viewModel.inputEnabled = isShow
            if (isShow) {
                updateToolbarVisibility(0)
                if (!viewModel.visible) {
                    binding.rlBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = currentMargin }
                }
                binding.contentLayout.updateLayoutParams { height = keyBoardHeight }
            } else {
                updateToolbarVisibility(-1)
                if (!viewModel.visible) {
                    binding.rlBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = DensityUtils.dp2px(this@SearchInputActivity, 16f) }
                }
                binding.contentLayout.updateLayoutParams { height = 0 }
            }
        }
    }

    /**
     * In dark mode the flags leave out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status icons stay
     * light; in light mode they include it, so the icons turn dark. Both branches lay content out
     * behind the status bar.
     */
    private fun applyStatusBarStyle() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = if (isDarkMode()) Color.TRANSPARENT else 0x00FFFFFF
            navigationBarColor = ResourcesCompat.getColor(resources, R.color.background_tab, null)
                // 控制状态栏图标的颜色
            val sdkInt = Build.VERSION.SDK_INT
            // Assigning replaces every earlier flag, so the API 26 block below must come after
            // this assignment to add its own flag.
            decorView.systemUiVisibility = if (isDarkMode()) {
                //设置状态栏白色字体
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                //设置状态栏黑色字体
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so it is left alone on
            // older releases. background_tab is light in both modes, so the bar always gets dark
            // icons.
            if (sdkInt >= 26) {
                decorView.systemUiVisibility =
                    DensityUtils.addFlag(decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // Stores the binding in the lateinit field that every other method reads, and returns its
        // root as the page content.
        binding = ActivitySearchInputNewBinding.inflate(inflater)
        return binding.root
    }

    /**
     * 读取启动参数并初始化页面
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        // The order matters. The extras are read before setupListeners, which chooses hints from
        // suggestEnabled. applyHomeStyle sets viewModel.visible before updateHistoryVisibility and
        // setupSiteList, which both branch on it. Message 1000 is posted last, so it runs only
        // after every view is wired.
        super.setupToolbar(savedInstanceState)
        applyStatusBarStyle()
        intent?.let { intent ->
            intent.getStringExtra("url")?.let { viewModel.currentUrl = it }
            intent.getStringExtra("title")?.let { viewModel.currentTitle = it }
            // When extractQuery yields a keyword for the launch URL, message 1000 restores it into
            // the field and setupListeners leaves both hints empty.
            SearchEngine.extractQuery(viewModel.currentUrl)?.let {
                viewModel.suggestEnabled = true
                viewModel.lastKeyword = it
            }
            // The incognito extra is kept in viewModel.loading, and every recordSearch call in
            // this class is skipped while it is true.
            viewModel.loading = intent.getBooleanExtra("incognito", false)
        }
        // The divider is resized only when the status bar is taller than 20 dp. For example, a 24
        // dp bar at density 3 is 72 px, which exceeds 60 px, so dividerBottom becomes 72 px tall;
        // otherwise the layout height is kept.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        if (statusBarHeight > DensityUtils.dp2px(this, 20f)) {
            binding.dividerBottom.updateLayoutParams { height = statusBarHeight }
        }
        applyHomeStyle()
        setupListeners()
        setupButtons()
        updateHistoryVisibility()
        setupSiteList()
        registerKeyboardListener(this)
        // The dark mask is shown only in dark mode and removed from layout otherwise.
        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE
        getHandler().sendEmptyMessage(1000)
    }

    /**
     * Only request 10001 (the scanner) is handled. Only a scan that carries a link URL value is
     * returned, as search content with type 0; a cancelled scan (null data) or a scan without a
     * link does nothing and the page stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10001 -> data?.getParcelableExtra<HmsScan>("SCAN_RESULT")?.linkUrl?.linkValue?.let {
                returnSearchResult(it, 0)
            }
        }
    }

    /**
     * Stores the mode in viewModel.finished and swaps the two hints. true hides the top hint and
     * shows the bottom search hint, and false does the reverse. INVISIBLE keeps each hint's space
     * in the layout.
     */
    private fun updateSearchMode(showSearch: Boolean) {
        viewModel.finished = showSearch
        if (viewModel.finished) {
            binding.hotAndHistoryLayout.topHintView.visibility = View.INVISIBLE
            binding.knownAndSuggestionLayout.bottomSearchHint.visibility = View.VISIBLE
        } else {
            binding.hotAndHistoryLayout.topHintView.visibility = View.VISIBLE
            binding.knownAndSuggestionLayout.bottomSearchHint.visibility = View.INVISIBLE
        }
    }

    /**
     * Writes into the field of the active layout and moves the cursor to the end. setText fires
     * that field's text watcher, so labels, results and suggestions update as a side effect.
     */
    private fun setInputText(text: String) {
        if (viewModel.visible) {
            binding.etSearch.apply {
                setText(text)
                setSelection(text.length)
            }
        } else {
            binding.etSearchBottom.apply {
                setText(text)
                setSelection(text.length)
            }
        }
    }

    /**
     * pageKey is 0 for empty input, 1 for a text search and 2 for a URL. Both labels always get
     * the same string. The early return skips unchanged keys; any value outside 0..2 is still
     * stored but changes no label. pageKey also drives the suggestionContainer, bottomContainer
     * and titleText clicks.
     */
    private fun updateTypeLabels(type: Int) {
        if (type == viewModel.pageKey) return
        viewModel.pageKey = type
        when (viewModel.pageKey) {
            0 -> {
                binding.knownLabel.text = getString(R.string.history_finished)
                binding.suggestionLabel.text = getString(R.string.history_finished)
            }
            1 -> {
                binding.knownLabel.text = getString(R.string.suggest_enter)
                binding.suggestionLabel.text = getString(R.string.suggest_enter)
            }
            2 -> {
                binding.knownLabel.text = getString(R.string.url_access)
                binding.suggestionLabel.text = getString(R.string.url_access)
            }
        }
    }

    /**
     * -1 hides the whole toolbar, and 0 shows it without touching the rows inside. 1 shows llInput
     * and hides rlSearch, and 2 does the reverse. The text watchers choose 2 only when
     * UrlUtils.containsChinese accepts the input.
     */
    private fun updateToolbarVisibility(status: Int) {
        when (status) {
            -1 -> {
                binding.rlToolBar.visibility = View.GONE
            }
            0 -> {
                binding.rlToolBar.visibility = View.VISIBLE
            }
            1 -> {
                binding.rlToolBar.visibility = View.VISIBLE
                binding.llInput.visibility = View.VISIBLE
                binding.rlSearch.visibility = View.INVISIBLE
            }
            2 -> {
                binding.rlToolBar.visibility = View.VISIBLE
                binding.llInput.visibility = View.INVISIBLE
                binding.rlSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The adapter is given viewModel.results as its data, so every change to that list is followed
     * by notifyDataSetChanged. The bottom layout uses a reversed layout manager, so the first
     * result is drawn at the bottom, next to the bottom input.
     */
    private fun setupSiteList() {
        siteAdapter = SearchSiteAdapter(isDarkMode(), viewModel.visible, "", viewModel.results)
        val linearLayoutManager = if (viewModel.visible) {
            WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        } else {
            WrapLinearLayoutManager(this, RecyclerView.VERTICAL, true)
        }
        binding.knownAndSuggestionLayout.suggestionList.layoutManager = linearLayoutManager
        binding.knownAndSuggestionLayout.suggestionList.adapter = siteAdapter
        binding.knownAndSuggestionLayout.suggestionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag on the list hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    KeyboardUtils.hideKeyboard(binding.etSearch)
            }
        })
        // The index check ignores clicks whose position no longer exists after results were
        // cleared. Type 0 returns the site object. Type 1 records the trimmed title unless loading
        // is set, then returns it as a site if it looks like a URL, or otherwise as a search with
        // type 1 (multi-engine switch on, the default) or type 0. Other types do nothing.
        siteAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in viewModel.results.indices) {
                val site = viewModel.results[position]
                when (site.type) {
                    0 -> returnSiteResult(site)
                    1 -> {
                        val input = site.title.trim()
                        if (!viewModel.loading) recordSearch(input)
                        if (UrlUtils.isValidUrl(input)) returnSiteResult(site)
                        else {
                            val useSug = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
                            returnSearchResult(input, if (useSug) 1 else 0)
                        }
                    }
                }
            }
        }
        // This second listener does not submit anything for a type 1 entry. It copies the title
        // into the field, and the text watcher then refreshes the labels and suggestions for it. A
        // type 0 entry is returned right away.
        siteAdapter.setSiteClickListener(object : PositionListener {
            override fun onItemSelected(position: Int) {
                if (position in viewModel.results.indices) {
                    val site = viewModel.results[position]
                    when (site.type) {
                        0 -> returnSiteResult(site)
                        1 -> {
                            val input = site.title
                            setInputText(input)
                        }
                    }
                }
            }
        })
        // Extra results from viewModel.loadSuggestions are appended to what searchAll placed. A
        // response is dropped when its keyword no longer equals searchText; for example, a late
        // reply for "ab" after the user typed "abc" is ignored. An empty site list causes no
        // refresh.
        viewModel.resultLiveData.observe(this) {
            if (it.keyword == viewModel.searchText) {
                if (it.sites.isNotEmpty()) {
                    viewModel.results.addAll(it.sites)
                    siteAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Both fields get the same wiring. rowClearHistory and rowSearchSuggest empty their own field,
     * and the text watcher then resets labels and results.
     */
    private fun setupListeners() {
        binding.rowClearHistory.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.rowSearchSuggest.setOnClickListener {
            binding.etSearchBottom.setText("")
        }
        // Hints stay empty while a keyword is about to be restored, so the hint does not appear
        // before message 1000 fills the field.
        if (viewModel.suggestEnabled) {
            binding.etSearch.hint = ""
            binding.etSearchBottom.hint = ""
        } else {
            binding.etSearch.hint = getString(R.string.input_hint)
            binding.etSearchBottom.hint = getString(R.string.input_hint)
        }
        // closeActivity is posted rather than called, so finish runs on a later pass of the
        // message loop, after this key event has returned.
        binding.etSearch.setKeyEventListener(object : QuickEditText.KeyEventListener {
            override fun onKey(keyCode: Int) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        KeyboardUtils.hideKeyboard(binding.etSearch)
                        binding.etSearch.post {
                            closeActivity()
                        }
                    }

                    else -> {}
                }
            }
        })
        binding.etSearchBottom.setKeyEventListener(object : QuickEditText.KeyEventListener {
            override fun onKey(keyCode: Int) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        KeyboardUtils.hideKeyboard(binding.etSearchBottom)
                        binding.etSearchBottom.post {
                            closeActivity()
                        }
                    }

                    else -> {}
                }
            }
        })
        // Focus in either field shows the toolbar in mode 1, and losing focus hides it.
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) updateToolbarVisibility(1)
            else updateToolbarVisibility(-1)
        }
        binding.etSearchBottom.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) updateToolbarVisibility(1)
            else updateToolbarVisibility(-1)
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // On empty text, results, adapter keyword and searchText are all reset; the empty
            // searchText also makes the observer drop late suggestion replies. On any other text,
            // the raw, untrimmed input becomes the keyword, so "  cat" is looked up with its
            // leading spaces, and suggestions are requested on every edit.
            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                when(input.length){
                    0 -> {
                        viewModel.pendingFlag = true
                        binding.rowClearHistory.visibility = View.INVISIBLE
                        updateSearchMode(false)
                        updateTypeLabels(0)
                        updateToolbarVisibility(1)
                        viewModel.results.clear()
                        siteAdapter.keyword = ""
                        viewModel.searchText = ""
                        siteAdapter.notifyDataSetChanged()
                    }

                    else -> {
                        viewModel.pendingFlag  = false
                        binding.rowClearHistory.visibility = View.VISIBLE
                        updateSearchMode(true)
                        if (UrlUtils.isValidUrl(input)) updateTypeLabels(2) else updateTypeLabels(1)
                        if (UrlUtils.containsChinese(input)) updateToolbarVisibility(2) else updateToolbarVisibility(1)
                        siteAdapter.keyword = input
                        viewModel.searchText = input
                        loadSuggestions(input)
                    }
                }
            }
        })
        binding.etSearchBottom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                when(input.length){
                    0 -> {
                        viewModel.pendingFlag = true
                        binding.rowSearchSuggest.visibility = View.INVISIBLE
                        updateSearchMode(false)
                        updateTypeLabels(0)
                        updateToolbarVisibility(1)
                        viewModel.results.clear()
                        siteAdapter.keyword = ""
                        viewModel.searchText = ""
                        siteAdapter.notifyDataSetChanged()
                    }

                    else -> {
                        viewModel.pendingFlag  = false
                        binding.rowSearchSuggest.visibility = View.VISIBLE
                        updateSearchMode(true)
                        // The bottom field trims before use. Whitespace-only input such as "  "
                        // (length 2) still takes this branch, but it stores an empty keyword and
                        // searchText.
                        val text = input.trim()
                        if (UrlUtils.isValidUrl(text)) updateTypeLabels(2) else updateTypeLabels(1)
                        if (UrlUtils.containsChinese(text)) updateToolbarVisibility(2) else updateToolbarVisibility(1)
                        siteAdapter.keyword = text
                        viewModel.searchText = text
                        loadSuggestions(text)
                    }
                }
            }
        })
        // IME_NULL covers the Enter key of a hardware keyboard. Blank text returns false, so the
        // editor keeps its default handling. Otherwise the action is turned into a click on
        // suggestionContainer, which reuses its pageKey logic.
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND -> {
                    if (!v.editableText.isBlank()) {
                        binding.suggestionContainer.performClick()
                        true
                    } else false
                }

                else -> false
            }
        }
        binding.etSearchBottom.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND -> {
                    if (!v.editableText.isBlank()) {
                        binding.bottomContainer.performClick()
                        true
                    } else false
                }

                else -> false
            }
        }
        // For pageKey 0 the page closes without a result. For pageKey 1 a non-empty trimmed query
        // is recorded unless loading is set, then returned with type 1 or 0 according to the
        // switch; an empty query only hides the keyboard. For pageKey 2 the text is returned as a
        // URL with type 0.
        binding.suggestionContainer.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            when (viewModel.pageKey) {
                0 -> closeActivity()
                1 -> {
                    val query = binding.etSearch.text.toString().trim()
                    if (query.isNotEmpty()) {
                        val input = query.trim()
                        if (!viewModel.loading) recordSearch(input)
                        val useSug = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
                        returnSearchResult(input, if (useSug) 1 else 0)
                    }
                }
                2 -> {
                    val input = binding.etSearch.text.toString().trim()
                    if (!viewModel.loading) recordSearch(input)
                    returnSearchResult(input, 0)
                }
            }
        }

        // Same logic as suggestionContainer, but reads etSearchBottom.
        binding.bottomContainer.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearchBottom)
            when (viewModel.pageKey) {
                0 -> closeActivity()
                1 -> {
                    val query = binding.etSearchBottom.text.toString().trim()
                    if (query.isNotEmpty()) {
                        val input = query.trim()
                        if (!viewModel.loading) recordSearch(input)
                        val useSug = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
                        returnSearchResult(input, if (useSug) 1 else 0)
                    }
                }
                2 -> {
                    val input = binding.etSearchBottom.text.toString().trim()
                    if (!viewModel.loading) recordSearch(input)
                    returnSearchResult(input, 0)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupHistoryList() {
        // This listener acts only in the bottom layout. When the container's top goes negative,
        // for example -120, it is shifted down by translationY 120 (kept in viewModel.progress).
        // The scroll view then moves to max(measuredHeight - scroll height, 0); for 900 and 600
        // that is 300. When top is no longer negative, any shift is reset to 0.
        binding.hotAndHistoryLayout.bottomHistoryContainer.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val topContainerTwo = binding.hotAndHistoryLayout.bottomHistoryContainer.top
            val translation = binding.hotAndHistoryLayout.bottomHistoryContainer.translationY
            if (!viewModel.visible) {
                // 底部历史记录混合排列的情景
                if (top < 0) {
                    viewModel.progress = abs(top).toFloat()
                    binding.hotAndHistoryLayout.bottomHistoryContainer.translationY =
                        viewModel.progress
                    // Posted so that measuredHeight and the scroll height are read after the
                    // current layout pass has finished.
                    getHandler().post(Runnable {
                        val textY = binding.hotAndHistoryLayout.bottomHistoryContainer.measuredHeight
                        val scrollHeight = binding.hotAndHistoryLayout.bottomScroll.height
                        val clamp = (textY - scrollHeight).coerceAtLeast(0)
                        binding.hotAndHistoryLayout.bottomScroll.scrollTo(
                            0,
                            clamp
                        )
                    })
                } else {
                    if (viewModel.progress > 0) {
                        viewModel.progress = 0f
                        binding.hotAndHistoryLayout.bottomHistoryContainer.translationY = 0f
                    }
                }
            }
        }
        // History is read once; later database changes do not rebuild the chips. An empty list
        // leaves the containers as they are. Otherwise suggestedSites is cleared and refilled with
        // the entries whose trimmed content is not blank, and one chip is inflated for each.
        viewModel.getAllSettings().observeOnce(this, {
            if (it.isNotEmpty()) {
                viewModel.suggestedSites.clear()
                it.forEachIndexed { index, searchContent ->
                    if (searchContent.content.trim().isNotEmpty()) {
                        viewModel.suggestedSites.add(searchContent)
                    }
                }
                viewModel.suggestedSites.forEachIndexed { index, searchContent ->
                    val view = layoutInflater.inflate(R.layout.item_search_history, null)
                    val itemBinding = ItemSearchHistoryBinding.bind(view)
                    val cardView = itemBinding.card
                    // The tag carries the entry that the click handler reads back.
                    cardView.tag = searchContent
                    cardView.setCardBackgroundColor(
                        ResourcesCompat.getColor(
                            cardView.resources,
                            R.color.background_card,
                            null
                        )
                    )
                    cardView.setOnClickListener {
                        val item = cardView.tag as SearchContent
                        saveAndSearchHistory(item)
                    }
                    // The icon is shown only for entries that UrlUtils.isValidUrl accepts.
                    val isUrl = UrlUtils.isValidUrl(searchContent.content)
                    val icon = itemBinding.icon
                    icon.visibility = if (isUrl) View.VISIBLE else View.GONE
                    val title = itemBinding.title
                    title.text = searchContent.content
                    val layoutParams = FlexboxLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.flexGrow = 1f
                    view.layoutParams = layoutParams // 设置新的布局参数
                    // Chips go to the top or the bottom history container, matching the layout
                    // chosen in applyHomeStyle.
                    if (viewModel.visible) binding.hotAndHistoryLayout.topHistoryContainer.addView(view)
                    else binding.hotAndHistoryLayout.bottomHistoryContainer.addView(view)
                }
            }
        })
    }

    private fun setupButtons() {
        // Each of the six shortcut labels inserts its own text at the cursor of the active field.
        binding.hotLabel.setOnClickListener {
            insertTextAtCursor(binding.hotLabel.text.toString())
        }
        binding.clearLabel.setOnClickListener {
            insertTextAtCursor(binding.clearLabel.text.toString())
        }
        binding.searchEngineText.setOnClickListener {
            insertTextAtCursor(binding.searchEngineText.text.toString())
        }
        binding.historyLabel.setOnClickListener {
            insertTextAtCursor(binding.historyLabel.text.toString())
        }
        binding.cancelText.setOnClickListener {
            insertTextAtCursor(binding.cancelText.text.toString())
        }
        binding.subtitleText.setOnClickListener {
            insertTextAtCursor(binding.subtitleText.text.toString())
        }
        binding.titleText.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            // Submits the active field's trimmed text. A text search goes back with search_type 2,
            // unlike the other submit paths, and a URL with type 0. Any other pageKey does nothing
            // after hiding the keyboard.
            when (viewModel.pageKey) {
                1 -> {
                    val query =
                        if (viewModel.visible) binding.etSearch.text.toString().trim() else binding.etSearchBottom.text.toString()
                            .trim()
                    if (query.isNotEmpty()) {
                        val input = query.trim()
                        if (!viewModel.loading) recordSearch(input)
                        returnSearchResult(input, 2)
                    }
                }
                2 -> {
                    val input =
                            if (viewModel.visible) binding.etSearch.text.toString().trim() else binding.etSearchBottom.text.toString()
                                .trim()
                    if (!viewModel.loading) recordSearch(input)
                        returnSearchResult(input, 0)
                }
            }
        }
        // Defaults to true when the key was never written, as at every other read. Each submit
        // reads the stored value again, so a toggle takes effect at once.
        val engineMulti = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
        binding.suggestionSwitch.isChecked = engineMulti
        binding.suggestionSwitch.setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV().putBoolean("engine_multi_enable", isChecked)
        }
    }

    /**
     * Changes the passed entry in place: a new timestamp and trimmed content. The same object is
     * the chip's tag, so the chip keeps the change. It then updates the stored row and returns the
     * content. For example, " a.com " becomes "a.com", and if isValidUrl accepts it, it is
     * returned with type 0; other text gets type 1 or 0 according to the switch.
     */
    private fun saveAndSearchHistory(it: SearchContent) {
        it.time = System.currentTimeMillis()
        it.content = it.content.trim()
        viewModel.updateSearch(it)
        returnSearchResult(it.content, if (UrlUtils.isValidUrl(it.content)) 0 else if (MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)) 1 else 0)
    }

    /**
     * Inserts at selectionStart of the active field. With a range selected, the text goes in front
     * of the range and the range is not replaced.
     */
    private fun insertTextAtCursor(text: String) {
        if (viewModel.visible) {
            val cursorPosition = binding.etSearch.selectionStart
            binding.etSearch.text?.insert(cursorPosition, text)
        } else {
            val cursorPosition = binding.etSearchBottom.selectionStart
            binding.etSearchBottom.text?.insert(cursorPosition, text)
        }
    }

    private fun applyHomeStyle() {
        // Style 0 passes true. The layout is then chosen from viewModel.visible, as in every
        // later top/bottom branch.
        viewModel.visible = MMKV.defaultMMKV().getInt("home_style_default", 0) == 0
        // The layouts are exclusive: exactly one of rlTop and rlBottom is shown, and exactly one
        // of the two history blocks.
        if (viewModel.visible) {
            binding.rowSiteSettings.setBackgroundResource(R.drawable.task_backstair_background_top)
            binding.rlTop.visibility = View.VISIBLE
            binding.rlBottom.visibility = View.GONE
            binding.hotAndHistoryLayout.llHistoryTop.visibility = View.VISIBLE
            binding.hotAndHistoryLayout.rlHistoryBottom.visibility = View.GONE
        } else {
            binding.rowSiteSettings.setBackgroundResource(R.drawable.search_engine_subscribtion_selected)
            binding.rlTop.visibility = View.GONE
            binding.rlBottom.visibility = View.VISIBLE
            binding.hotAndHistoryLayout.llHistoryTop.visibility = View.GONE
            binding.hotAndHistoryLayout.rlHistoryBottom.visibility = View.VISIBLE
        }

        val sdkInt = Build.VERSION.SDK_INT
        // Outline shadow colours exist only from API 28, so older releases keep the default
        // shadow.
        when {
            sdkInt >= 28 -> {
                binding.suggestionCard.outlineAmbientShadowColor = ResourcesCompat.getColor(
                    binding.suggestionCard.context.resources,
                    R.color.color_title,
                    null
                )
                binding.suggestionCard.outlineSpotShadowColor = ResourcesCompat.getColor(
                    binding.suggestionCard.context.resources,
                    R.color.color_title,
                    null
                )
            }

            else -> {}
        }
    }

    /**
     * Every exit path ends here: finish with no closing animation.
     */
    private fun closeActivity() {
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Content is cut to its first 200 characters, so a 250-character query returns only the first
     * 200. The result carries search_content and search_type, with type 0 when none is given.
     */
    private fun returnSearchResult(content: String, searchType: Int = 0) {
        KeyboardUtils.hideKeyboard(binding.etSearch)
        val length = content.length
        val result = Intent()
        result.putExtra(
            "search_content", if (length > 200) content.substring(0, 200) else content
        )
        result.putExtra("search_type", searchType)
        setResult(RESULT_OK, result)
        closeActivity()
    }

    /**
     * Returns the whole site item under search_site instead of a string, with type 0 unless
     * another type is given.
     */
    private fun returnSiteResult(site: SearchSiteItem, searchType: Int = 0) {
        KeyboardUtils.hideKeyboard(binding.etSearch)
        val result = Intent()
        result.putExtra("search_site", site)
        result.putExtra("search_type", searchType)
        setResult(RESULT_OK, result)
        closeActivity()
    }


    /**
     * Shows the hint row of the active layout for viewModel.query, which handleIncomingText sets
     * from clipboard text; an empty or blank query hides the row. A URL opens directly with type 0
     * and is not recorded. Other text is recorded unless loading is set, then searched with type 1
     * or 0. Each call replaces the row's click listener.
     */
    private fun updateSiteHint() {
        if (viewModel.visible) {
            viewModel.query.trim().takeIf { it.isNotEmpty() }?.let { query ->
                binding.hotAndHistoryLayout.siteHintTop.visibility = View.VISIBLE
                binding.hotAndHistoryLayout.siteTopUrl.text = query
                if (UrlUtils.isValidUrl(query)) {
                    binding.hotAndHistoryLayout.siteTopTitle.text = getString(R.string.can_access)
                    binding.hotAndHistoryLayout.siteHintTop.setOnClickListener {
                        returnSearchResult(
                            query,
                            0
                        )
                    }
                } else {
                    binding.hotAndHistoryLayout.siteTopTitle.text =
                        getString(R.string.search_for_content)
                    binding.hotAndHistoryLayout.siteHintTop.setOnClickListener {
                        if (!viewModel.loading) recordSearch(query)
                        val useSug = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
                        returnSearchResult(query, if (useSug) 1 else 0)
                    }
                }
            } ?: run {
                binding.hotAndHistoryLayout.siteHintTop.visibility = View.GONE
            }
        } else {
            viewModel.query.trim().takeIf { it.isNotEmpty() }?.let { query ->
                binding.hotAndHistoryLayout.siteHintBottom.visibility = View.VISIBLE
                binding.hotAndHistoryLayout.siteBottomText.text = query
                if (UrlUtils.isValidUrl(query)) {
                    binding.hotAndHistoryLayout.siteBottomTitle.text = getString(R.string.can_access)
                    binding.hotAndHistoryLayout.siteHintBottom.setOnClickListener {
                        returnSearchResult(
                            query,
                            0
                        )
                    }
                } else {
                    binding.hotAndHistoryLayout.siteBottomTitle.text = getString(R.string.search_for_content)
                    binding.hotAndHistoryLayout.siteHintBottom.setOnClickListener {
                        if (!viewModel.loading) recordSearch(query)
                        val useSug = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
                        returnSearchResult(query, if (useSug) 1 else 0)
                    }
                }
            } ?: run {
                binding.hotAndHistoryLayout.siteHintBottom.visibility = View.GONE
            }
        }
    }

    /**
     * 保存搜索记录
     */
    private fun recordSearch(query: String) {
        // The new row has id 0 and the current time. The lookup callback deletes the row it
        // returns for the same query only when that row is older, so a repeated search leaves the
        // new row in place of the older one.
        val record = SearchContent(0, query, System.currentTimeMillis())
        viewModel.fetchChapterContent(query) {
            // The insert below may land before this lookup: only an earlier row of the query is replaced.
            if (it != null && it.time < record.time) {
                viewModel.deleteSearch(it)
            }
        }
        viewModel.insertSearch(record)
    }

    private fun loadSuggestions(keyword: String) {
        // searchAll results replace the list. The follow-up request uses viewModel.searchText as
        // it is when the callback runs, not keyword, so if typing continued in the meantime,
        // suggestions are requested for the newer text.
        viewModel.searchAll(getCurrentUserId(), keyword) {
            viewModel.results.clear()
            viewModel.results.addAll(it)
            siteAdapter.notifyDataSetChanged()
            viewModel.loadSuggestions(viewModel.searchText)
        }
    }

    private fun updateHistoryVisibility() {
        // The current-page card appears only when the launch intent carried a non-empty url, and
        // shows its title and url.
        if (viewModel.visible) {
            if (viewModel.currentUrl.isNotEmpty()) {
                binding.hotAndHistoryLayout.searchHintTop.visibility = View.VISIBLE
                binding.hotAndHistoryLayout.searchTopTitle.text = viewModel.currentTitle
                binding.hotAndHistoryLayout.searchTopUrl.text = viewModel.currentUrl
            } else {
                binding.hotAndHistoryLayout.searchHintTop.visibility = View.GONE
            }
        } else {
            if (viewModel.currentUrl.isNotEmpty()) {
                binding.hotAndHistoryLayout.searchHintBottom.visibility = View.VISIBLE
                binding.hotAndHistoryLayout.searchBottomTitle.text = viewModel.currentTitle
                binding.hotAndHistoryLayout.searchBottomUrl.text = viewModel.currentUrl
            } else {
                binding.hotAndHistoryLayout.searchHintBottom.visibility = View.GONE
            }
        }
        binding.hotAndHistoryLayout.closeTopButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            closeActivity()
        }
        binding.hotAndHistoryLayout.closeBottomButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            closeActivity()
        }
        binding.hotAndHistoryLayout.linkTopButton.setOnClickListener {
            setClipboardTextDefaults("链接", viewModel.currentUrl)
        }
        binding.hotAndHistoryLayout.linkBottomButton.setOnClickListener {
            setClipboardTextDefaults("链接", viewModel.currentUrl)
        }
        // Fills the field with the current URL and forces pageKey 2, so confirming opens it
        // directly.
        binding.hotAndHistoryLayout.searchTopRow.setOnClickListener {
            setInputText(viewModel.currentUrl)
            updateTypeLabels(2)
        }
        binding.hotAndHistoryLayout.searchBottomRow.setOnClickListener {
            setInputText(viewModel.currentUrl)
            updateTypeLabels(2)
        }
        binding.hotAndHistoryLayout.clearTopHistoryButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            // The confirm popup cannot be dismissed by back or by touching outside, and sits
            // higher by toolbar_height_translation. Confirming deletes all stored history and
            // removes the chips from the top container; the second listener is empty, so cancel
            // only closes the popup.
            val builder = XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).offsetY(
                    -this.resources.getDimension(R.dimen.toolbar_height_translation).toInt()
                )
                .asCustom(
                    ClearConfirmView(this, R.string.clear_title_1, R.string.clear_title_confirm)
                        .setListeners({
                            viewModel.deleteAllSearch()
                            viewModel.suggestedSites.clear()
                            binding.hotAndHistoryLayout.topHistoryContainer.removeAllViews()
                        }, {})
                )
            builder.show()
        }
        binding.hotAndHistoryLayout.clearBottomHistoryButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.etSearch)
            // Same as the top clear button, but removes the chips from the bottom container.
            val builder = XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).offsetY(
                    -this.resources.getDimension(R.dimen.toolbar_height_translation).toInt()
                )
                .asCustom(
                    ClearConfirmView(this, R.string.clear_title_1, R.string.clear_title_confirm)
                        .setListeners({
                            viewModel.deleteAllSearch()
                            viewModel.suggestedSites.clear()
                            binding.hotAndHistoryLayout.bottomHistoryContainer.removeAllViews()
                        }, {})
                )
            builder.show()
        }
        binding.hotAndHistoryLayout.scanTopButton.setOnClickListener {
            // Both scan buttons ask for the camera with request code 10040, which
            // dispatchPermissionResult handles.
            requestCameraPermission(10040, this)
        }
        binding.hotAndHistoryLayout.scanBottomButton.setOnClickListener {
            requestCameraPermission(10040, this)
        }
    }

    /**
     * Splits on single spaces, and the last token that UrlUtils.isValidUrl accepts wins. If it
     * accepts both a.com and b.org, then "see a.com and b.org" gives "b.org"; with no such token
     * the whole text is kept. The trimmed result goes into viewModel.query, and the hint row is
     * refreshed.
     */
    private fun handleIncomingText(text: String) {
        var resultCharSequence: CharSequence = ""
        var resultText = text
        val parts = text.split(" ")
        for (part in parts) {
            if (UrlUtils.isValidUrl(part)) {
                resultCharSequence = part
            }
        }
        if (resultCharSequence.isNotEmpty()) {
            resultText = resultCharSequence.toString()
        }
        viewModel.query = resultText.trim()
        updateSiteHint()
    }
}
