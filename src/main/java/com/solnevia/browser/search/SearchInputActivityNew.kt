/*
 * Runs the browser's search input screen. It reads the current page URL, title and incognito flag
 * from the launching intent, lets the user type a query or address, and returns the chosen query
 * or site to the caller as an activity result before finishing without animation. Each text change
 * updates the search type, toolbar mode and visible panel, then starts a chain of one-shot
 * lookups: known sites, page-state entries, collects, bookmarks, reading items, history and
 * finally remote suggestions. These fill the shared viewModel.sites list, and viewModel.siteUrls
 * is used to skip duplicate URLs. Two handler messages order start-up: focus, keyboard and history
 * first, then a clipboard check 100 ms later.
 */
package com.solnevia.browser.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lxj.xpopup.XPopup
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import app.util3.KeyboardUtils
import app.util3.UrlUtils
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.databinding.ActivitySearchInputNewBinding
import com.solnevia.browser.keyboard.KeyboardStateObserver
import com.solnevia.browser.page.PageStateStore
import app.dao.support.SearchContent as SearchRecord
import com.solnevia.browser.settings.search_engine.SearchEngineParser
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.widgets.QuickEditText
import com.tencent.mmkv.MMKV

/**
 * Also listens for keyboard state through KeyboardStateObserver, which drives the toolbar through
 * onModeChanged.
 */
class SearchInputActivityNew : BaseActivity(), KeyboardStateObserver.OnStateChangeListener {

    companion object {
        /**
         * Launches the screen for a result from the fragment's host activity and returns quietly
         * when the fragment is not attached. A null url, title or last is left out of the intent
         * instead of being stored as null.
         */
        fun start(
            fragment: Fragment,
            requestCode: Int,
            url: String?,
            title: String?,
            last: String?,
            incognito: Boolean
        ) {
            val act = fragment.activity ?: return
            val intent = Intent(act, SearchInputActivityNew::class.java).apply {
                url?.let { putExtra("url", it) }
                title?.let { putExtra("title", it) }
                last?.let { putExtra("last", it) }
                putExtra("incognito", incognito)
            }
            act.startActivityForResult(intent, requestCode)
            // Turns off the transition so the screen appears in place; closeActivity does the same
            // on the way out.
            act.overridePendingTransition(0, 0)
        }
    }

    /**
     * Holds all screen state: input flags, search type, keyword, and the lists that back the three
     * adapters. Callbacks therefore mutate the same lists the adapters draw.
     */
    private val viewModel: SearchInputActivityModel by viewModels()

    lateinit var binding: ActivitySearchInputNewBinding

    private lateinit var hotTagAdapter: SearchHotTagAdapter
    private lateinit var historyAdapter: SearchHistoryAdapter
    /**
     * These adapters are assigned in setupHomeLists and setupSiteList. Those calls must run before
     * any text change, because the text watcher touches siteAdapter.
     */
    private lateinit var siteAdapter: SearchSiteAdapter

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySearchInputNewBinding.inflate(inflater)
        return binding.root
    }

    override fun getPageName(): String = "search"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The intent is read before the views are set up, because setupSearchInput picks the hint
        // from fromSearchEngine.
        intent?.let {
            it.getStringExtra(KEY_URL)?.let { url -> viewModel.currentUrl = url }
            it.getStringExtra(KEY_TITLE)?.let { title -> viewModel.currentTitle = title }
            // A non-null keyword means the current URL parses as a search-engine result page. Its
            // keyword is placed in the box later, when MSG_SHOW_EDITOR is handled.
            SearchEngineParser.getKeyword(viewModel.currentUrl)?.let { keyword ->
                viewModel.fromSearchEngine = true
                viewModel.engineKeyword = keyword
            }
            viewModel.incognito = it.getBooleanExtra(KEY_INCOGNITO, false)
        }

        // setupSiteList runs after setupSearchInput, which is safe only because the watcher fires
        // on later text changes and not at registration.
        bindClickListeners()
        setupSearchInput()
        setupHomeLists()
        setupSiteList()

        registerKeyboardListener(this)

        binding.vDarkMask.visibility = if (isNightMode()) View.VISIBLE else View.GONE
        // Focus, keyboard, history and clipboard handling are deferred to the handler, so they run
        // after initView has returned.
        getHandler().sendEmptyMessage(MSG_SHOW_EDITOR)
    }

    private fun setupSearchInput() {
        // Setting empty text fires the watcher's empty branch, which resets the panel, search type
        // and suggestion list.
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
        }

        // The hint is blanked when the box will be pre-filled with the engine keyword.
        if (viewModel.fromSearchEngine) {
            binding.etSearch.hint = ""
        } else {
            binding.etSearch.hint = getString(R.string.universal_search_hint)
        }

        binding.etSearch.setKeyEventListener(object : QuickEditText.KeyEventListener {
            override fun onKeyEvent(keyCode: Int) {
                // The keyboard is closed first and the finish is posted, so the close runs after
                // the current key event has been handled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    KeyboardUtils.closeKeyboard(binding.etSearch)
                    binding.etSearch.post { closeActivity() }
                }
            }
        })

        // Gaining focus shows the shortcut row. Losing focus hides the whole toolbar.
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                updateToolBarState(MODE_INPUT_WITH_COLLECT)
            } else {
                updateToolBarState(MODE_NONE)
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            // This is the single place where typed text sets the screen state. Programmatic
            // setText calls from setInputText and ivClear land here too.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // Empty input returns to the home panel and the universal type. It also clears the
                // site list and keyword, and sets inputEmpty, which every later suggestion
                // callback checks before adding results.
                if (content.isEmpty()) {
                    viewModel.inputEmpty = true
                    binding.ivClear.visibility = View.INVISIBLE
                    updatePanelVisibility(false)
                    updateSearchType(ORIGIN_UNIVERSAL_SEARCH)
                    updateToolBarState(MODE_INPUT_WITH_COLLECT)
                    viewModel.sites.clear()
                    siteAdapter.setKeyword("")
                    viewModel.keyword = ""
                    siteAdapter.notifyDataSetChanged()
                    return
                }

                viewModel.inputEmpty = false
                binding.ivClear.visibility = View.VISIBLE
                updatePanelVisibility(true)

                // The search type decides what tvGo does. Text accepted by UrlUtils.isUrl is sent
                // as an address, and anything else as a query.
                if (UrlUtils.isUrl(content)) {
                    updateSearchType(ORIGIN_SITE_SEARCH)
                } else {
                    updateSearchType(ORIGIN_SIMPLE_SEARCH)
                }

                // Text that UrlUtils.isKeyword accepts switches the toolbar to the rlSearch
                // variant instead of the llInput row.
                if (UrlUtils.isKeyword(content)) {
                    updateToolBarState(MODE_INPUT_WITH_DEL)
                } else {
                    updateToolBarState(MODE_INPUT_WITH_COLLECT)
                }

                siteAdapter.setKeyword(content)
                viewModel.keyword = content
                // Starts a new suggestion chain for each non-empty edit.
                loadSuggestions(content)
            }
        })

        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            val content = v.editableText
            // IME_NULL is included along with the usual action IDs. Blank text returns false so
            // the IME's default handling still runs. Accepted actions reuse tvGo's click logic.
            if (arrayOf(
                    EditorInfo.IME_NULL,
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_SEARCH,
                    EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_DONE
                ).contains(actionId) && !content.isBlank()
            ) {
                binding.tvGo.performClick()
                true
            } else {
                false
            }
        }

        // Acts according to the search type that the text watcher last set.
        binding.tvGo.setOnClickListener {
            KeyboardUtils.closeKeyboard(binding.etSearch)
            when (viewModel.searchType) {
                // The universal type only holds while the box is empty, so the screen closes
                // without setResult and the caller receives the default RESULT_CANCELED.
                ORIGIN_UNIVERSAL_SEARCH -> closeActivity()
                ORIGIN_SIMPLE_SEARCH -> {
                    var content = binding.etSearch.text.toString()
                    if (!TextUtils.isEmpty(content)) {
                        content = content.trim()
                        // Outside incognito, any record findSearchRecord reports for the same text
                        // is deleted, and a new one with id 0 and the current time is inserted.
                        if (!viewModel.incognito) {
                            viewModel.findSearchRecord(content) {
                                viewModel.deleteSearchRecord(it)
                            }
                            viewModel.insertSearchRecord(SearchRecord(0, content, System.currentTimeMillis()))
                        }
                        // The multi-engine switch defaults to true. Origin 1 is sent when it is on
                        // and 0 when it is off. It is read at click time, so toggling the checkbox
                        // applies at once.
                        val enableMultiEngine = MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
                        returnSearchResult(content, if (enableMultiEngine) 1 else 0)
                    }
                }

                ORIGIN_SITE_SEARCH -> {
                    // The site path trims a copy of the input and always returns origin 0,
                    // whatever the multi-engine setting.
                    val input = String(binding.etSearch.text.toString().toCharArray()).trim()
                    if (!viewModel.incognito) {
                        viewModel.findSearchRecord(input) {
                            viewModel.deleteSearchRecord(it)
                        }
                        viewModel.insertSearchRecord(SearchRecord(0, input, System.currentTimeMillis()))
                    }
                    returnSearchResult(input, 0)
                }
            }
        }
    }

    private fun setupHomeLists() {
        // The current-page row is shown only when the launcher passed a non-empty URL.
        if (viewModel.currentUrl.isNotEmpty()) {
            binding.layoutHome.llCurrent.visibility = View.VISIBLE
            binding.layoutHome.tvCurrentTitle.text = viewModel.currentTitle
            binding.layoutHome.tvCurrentUrl.text = viewModel.currentUrl

            // Tapping the current page closes with no result, which leaves the caller on that
            // page.
            binding.layoutHome.rlCurrentContent.setOnClickListener {
                KeyboardUtils.closeKeyboard(binding.etSearch)
                closeActivity()
            }

            binding.layoutHome.ivCopy.setOnClickListener {
                copyToClipboard("链接", viewModel.currentUrl)
            }

            binding.layoutHome.ivEdit.setOnClickListener {
                // Puts the URL in the box and forces the site type. The watcher has already chosen
                // a type from UrlUtils.isUrl, and this call overrides it.
                setInputText(viewModel.currentUrl)
                updateSearchType(ORIGIN_SITE_SEARCH)
            }
        } else {
            binding.layoutHome.llCurrent.visibility = View.GONE
        }

        hotTagAdapter = SearchHotTagAdapter(viewModel.hotTags)

        // Lays hot tags out in a two-column vertical staggered grid.
        val flexBoxManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.layoutHome.rvHotTag.layoutManager = flexBoxManager
        binding.layoutHome.rvHotTag.adapter = hotTagAdapter

        hotTagAdapter.b0 { _, _, position ->
            viewModel.hotTags[position].let { hotTag ->
                val enableMultiEngine = MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
                returnSearchResult(hotTag.tag, if (enableMultiEngine) 1 else 0)
            }
        }

        viewModel.hotTagResult.observe(this) {
            val hotTagList = it.getOrNull()
            // A failed Result or an empty tag list leaves the tags already shown in place.
            if (hotTagList != null && !hotTagList.tags.isNullOrEmpty()) {
                viewModel.hotTags.clear()
                viewModel.hotTags.addAll(hotTagList.tags)
                hotTagAdapter.notifyDataSetChanged()
            }
        }

        historyAdapter = SearchHistoryAdapter(viewModel.searchRecords)

        val layoutManager = LinearLayoutManager(this)
        binding.layoutHome.rvHistory.layoutManager = layoutManager
        binding.layoutHome.rvHistory.adapter = historyAdapter

        historyAdapter.b0 { _, _, position ->
            viewModel.searchRecords[position].let {
                // A reused history entry gets its time refreshed instead of a new record.
                it.time = System.currentTimeMillis()
                viewModel.updateSearchRecord(it)
                // Text that is a URL always returns origin 0. For example, "example.com" returns 0
                // even with multi-engine on, if UrlUtils.isUrl accepts it.
                val enableMultiEngine =
                    !UrlUtils.isUrl(it.content) && MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
                returnSearchResult(it.content, if (enableMultiEngine) 1 else 0)
            }
        }

        binding.layoutHome.ivClearHistory.setOnClickListener {
            KeyboardUtils.closeKeyboard(binding.etSearch)
            // The confirm popup cannot be dismissed by back or by touching outside, so the user
            // must choose one of its buttons.
            val builder = XPopup.Builder(this)
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            // A negative Y offset moves the popup up by the given dimension.
            builder.offsetY(-resources.getDimension(R.dimen.home_popup_horizontal_margin).toInt())
            val confirmView = ClearConfirmView(
                this,
                R.string.dialog_clear_search_history_content,
                R.string.universal_cancel
            )
            confirmView.setListener(
                {
                    // Clears both the stored records and the in-memory list the adapter shows. The
                    // second listener does nothing, which makes cancel a plain close.
                    viewModel.clearSearchRecords()
                    viewModel.searchRecords.clear()
                    historyAdapter.notifyDataSetChanged()
                    binding.layoutHome.llHistory.visibility = View.GONE
                },
                { }
            )
            builder.asCustom(confirmView)
            confirmView.S()
        }
    }

    private fun setupSiteList() {
        // The adapter starts with an empty keyword. The text watcher updates it on every edit.
        siteAdapter = SearchSiteAdapter(isNightMode(), "", viewModel.sites)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.layoutSites.rvSites.layoutManager = linearLayoutManager
        binding.layoutSites.rvSites.adapter = siteAdapter

        // Groups rows by type. Positions outside the list, which can occur while the list is being
        // cleared, get an empty group name.
        binding.layoutSites.rvSites.addItemDecoration(SearchSiteDecoration(this, object : SearchSiteDecoration.GroupNameProvider {
            override fun getGroupName(position: Int): String {
                if (position in 0 until viewModel.sites.size) {
                    return "${viewModel.sites[position].type}"
                }
                return ""
            }
        }))

        siteAdapter.b0 { _, _, position ->
            if (position in 0..viewModel.sites.size - 1) {
                viewModel.sites[position].let { siteEntity ->
                    when (siteEntity.type) {
                        // A type 0 row is returned as a whole site entity with origin 0.
                        0 -> returnSiteResult(siteEntity, 0)
                        1 -> {
                            // A type 1 row uses its title as the query. It is recorded and
                            // returned like a typed simple search. Other types are ignored.
                            siteEntity.title?.let {
                                val content = it.trim()
                                if (!viewModel.incognito) {
                                    viewModel.findSearchRecord(content) { record ->
                                        viewModel.deleteSearchRecord(record)
                                    }
                                    viewModel.insertSearchRecord(SearchRecord(0, content, System.currentTimeMillis()))
                                }
                                val enableMultiEngine = MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
                                returnSearchResult(content, if (enableMultiEngine) 1 else 0)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        siteAdapter.setOnSiteFillListener(object : OnSiteFillListener {
            override fun onFill(position: Int) {
                if (position in 0..viewModel.sites.size - 1) {
                    viewModel.sites[position].let { siteEntity ->
                        when (siteEntity.type) {
                            // Filling a type 0 row opens it directly, just as a click does.
                            0 -> returnSiteResult(siteEntity, 0)
                            1 -> {
                                siteEntity.title?.let {
                                    // Filling a type 1 row copies its title into the box. The text
                                    // watcher then starts a new suggestion chain for it.
                                    setInputText(it)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        })

        // Remote suggestions are appended after the local matches. The adapter is notified even
        // when the input is empty, so a cleared list is redrawn.
        viewModel.suggestionResult.observe(this) {
            if (!viewModel.inputEmpty) {
                viewModel.sites.addAll(it)
            }
            siteAdapter.notifyDataSetChanged()
        }
    }

    private fun bindClickListeners() {
        // Each shortcut button inserts its own label at the cursor position.
        binding.tvWww.setOnClickListener { insertText(binding.tvWww.text.toString()) }

        binding.tvCom.setOnClickListener { insertText(binding.tvCom.text.toString()) }

        binding.tvCn.setOnClickListener { insertText(binding.tvCn.text.toString()) }

        binding.tvNet.setOnClickListener { insertText(binding.tvNet.text.toString()) }

        binding.tvSlash.setOnClickListener { insertText(binding.tvSlash.text.toString()) }

        binding.tvDot.setOnClickListener { insertText(binding.tvDot.text.toString()) }

        // Mirrors tvGo, except that a simple search always returns origin 2, and the universal
        // type does nothing here.
        binding.tvToolbarSearch.setOnClickListener {
            KeyboardUtils.closeKeyboard(binding.etSearch)
            when (viewModel.searchType) {
                ORIGIN_SIMPLE_SEARCH -> {
                    var content = binding.etSearch.text.toString()
                    if (!TextUtils.isEmpty(content)) {
                        content = content.trim()
                        if (!viewModel.incognito) {
                            viewModel.findSearchRecord(content) {
                                viewModel.deleteSearchRecord(it)
                            }
                            viewModel.insertSearchRecord(SearchRecord(0, content, System.currentTimeMillis()))
                        }
                        returnSearchResult(content, 2)
                    }
                }
                ORIGIN_SITE_SEARCH -> {
                    val input = String(binding.etSearch.text.toString().toCharArray()).trim()
                    if (!viewModel.incognito) {
                        viewModel.findSearchRecord(input) {
                            viewModel.deleteSearchRecord(it)
                        }
                        viewModel.insertSearchRecord(SearchRecord(0, input, System.currentTimeMillis()))
                    }
                    returnSearchResult(input, 0)
                }
            }
        }

        // The checkbox starts from the stored flag (default true) and writes each change straight
        // back under the same key.
        binding.cbMultiEngine.isChecked = MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
        binding.cbMultiEngine.setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV().putBoolean(KEY_MULTI_ENGINE_ENABLE, isChecked)
        }
    }

    /**
     * Reacts only when the reported state differs from viewModel.keyboardShown. A true value shows
     * the toolbar as it was last laid out, and false hides it.
     */
    override fun onModeChanged(isRead: Boolean, identify: Int) {
        if (isRead != viewModel.keyboardShown) {
            viewModel.keyboardShown = isRead
            if (isRead) {
                updateToolBarState(MODE_INPUT)
            } else {
                updateToolBarState(MODE_NONE)
            }
        }
    }

    /**
     * Two messages run in order. MSG_SHOW_EDITOR prepares the editor and then schedules
     * MSG_DEAL_INTENT_DATA.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_SHOW_EDITOR -> {
                // The sites panel starts visible only when an engine keyword is about to be filled
                // in.
                updatePanelVisibility(viewModel.fromSearchEngine)
                binding.etSearch.requestFocus()
                KeyboardUtils.openKeyboard(binding.etSearch)
                if (viewModel.fromSearchEngine) {
                    // Filling the box fires the text watcher, so suggestions for the keyword load
                    // at once. The type is then set again from the keyword.
                    setInputText(viewModel.engineKeyword)
                    binding.ivClear.visibility = View.VISIBLE
                    if (UrlUtils.isUrl(viewModel.engineKeyword)) {
                        updateSearchType(ORIGIN_SITE_SEARCH)
                    } else {
                        updateSearchType(ORIGIN_SIMPLE_SEARCH)
                    }
                    // Reset so that the keyword is inserted only once.
                    viewModel.fromSearchEngine = false
                }
                observeHistory()
                // The clipboard is checked 100 ms after the editor has been shown.
                getHandler().sendEmptyMessageDelayed(MSG_DEAL_INTENT_DATA, 100)
            }
            MSG_DEAL_INTENT_DATA -> {
                // Any clipboard text is offered on the home panel, and then the clipboard is
                // cleared.
                getClipboardText()?.let {
                    handleIncomingText(it)
                    clearClipboard()
                }
            }
        }
    }

    private fun closeActivity() {
        finish()
        overridePendingTransition(0, 0)
    }

    private fun observeHistory() {
        // An empty or null history hides the section but leaves viewModel.searchRecords unchanged.
        // A non-empty one replaces the list.
        viewModel.loadSearchRecords().observe(this) { histories ->
            if (histories.isNullOrEmpty()) {
                binding.layoutHome.llHistory.visibility = View.GONE
            } else {
                binding.layoutHome.llHistory.visibility = View.VISIBLE
                viewModel.searchRecords.clear()
                viewModel.searchRecords.addAll(histories)
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun insertText(text: String) {
        // Inserts at selectionStart, which places the text at the cursor or in front of any
        // selected text.
        val selection = binding.etSearch.selectionStart
        binding.etSearch.text?.insert(selection, text)
    }

    /**
     * Uses INVISIBLE instead of GONE, so each panel keeps its layout space while the other is
     * shown.
     */
    private fun updatePanelVisibility(showSites: Boolean) {
        viewModel.showSites = showSites
        if (viewModel.showSites) {
            binding.layoutHome.llHomeContent.visibility = View.INVISIBLE
            binding.layoutSites.llSites.visibility = View.VISIBLE
        } else {
            binding.layoutHome.llHomeContent.visibility = View.VISIBLE
            binding.layoutSites.llSites.visibility = View.INVISIBLE
        }
    }

    private fun updateSearchType(origin: Int) {
        // Skips repeated calls with the same type, so the label is set only when the type actually
        // changes.
        if (origin == viewModel.searchType) return
        viewModel.searchType = origin
        when (viewModel.searchType) {
            ORIGIN_UNIVERSAL_SEARCH -> binding.tvSearchType.text = getString(R.string.good_night)
            ORIGIN_SIMPLE_SEARCH -> binding.tvSearchType.text = getString(R.string.search_text)
            ORIGIN_SITE_SEARCH -> binding.tvSearchType.text = getString(R.string.search_site)
        }
    }

    /**
     * MODE_NONE and MODE_INPUT change only the toolbar container and leave llInput and rlSearch as
     * the last mode set them. The other two modes swap llInput and rlSearch.
     */
    private fun updateToolBarState(mode: Int) {
        when (mode) {
            MODE_NONE -> binding.rlToolBar.visibility = View.GONE
            MODE_INPUT -> binding.rlToolBar.visibility = View.VISIBLE
            MODE_INPUT_WITH_COLLECT -> {
                binding.rlToolBar.visibility = View.VISIBLE
                binding.llInput.visibility = View.VISIBLE
                binding.rlSearch.visibility = View.INVISIBLE
            }
            MODE_INPUT_WITH_DEL -> {
                binding.rlToolBar.visibility = View.VISIBLE
                binding.llInput.visibility = View.INVISIBLE
                binding.rlSearch.visibility = View.VISIBLE
            }
        }
    }

    private fun setInputText(payload: String) {
        // Places the cursor at the end. The setText call fires the text watcher.
        binding.etSearch.setText(payload)
        binding.etSearch.setSelection(payload.length)
    }

    /**
     * Returns the chosen site under "search_site" together with its origin, then finishes.
     */
    private fun returnSiteResult(site: SearchSiteEntity, origin: Int) {
        KeyboardUtils.closeKeyboard(binding.etSearch)
        val intent = Intent()
        intent.putExtra("search_site", site)
        intent.putExtra("search_type", origin)
        setResult(RESULT_OK, intent)
        closeActivity()
    }

    /**
     * Returns text under "search_content" with an origin. Callers here use 0 for single-site or
     * address results, 1 for multi-engine queries and 2 for the toolbar search.
     */
    private fun returnSearchResult(payload: String, origin: Int) {
        KeyboardUtils.closeKeyboard(binding.etSearch)
        val intent = Intent()
        intent.putExtra("search_content", payload)
        intent.putExtra("search_type", origin)
        setResult(RESULT_OK, intent)
        closeActivity()
    }

    private fun updateClipboardPanel() {
        viewModel.clipText.let { clipText ->
            if (clipText.isNotEmpty()) {
                binding.layoutHome.llClipboard.visibility = View.VISIBLE
                binding.layoutHome.tvClipboardContent.text = clipText
                // URL-like clipboard text is returned with origin 0 and no record. Other text is
                // recorded outside incognito and returned under the multi-engine rule.
                if (UrlUtils.isUrl(clipText)) {
                    binding.layoutHome.tvClipboardAction.text = getString(R.string.clipboard_search)
                    binding.layoutHome.llClipboard.setOnClickListener {
                        returnSearchResult(clipText.trim(), 0)
                    }
                } else {
                    binding.layoutHome.tvClipboardAction.text = getString(R.string.clipboard_site)
                    binding.layoutHome.llClipboard.setOnClickListener {
                        if (!viewModel.incognito) {
                            viewModel.findSearchRecord(clipText) { record ->
                                viewModel.deleteSearchRecord(record)
                            }
                            viewModel.insertSearchRecord(SearchRecord(0, clipText, System.currentTimeMillis()))
                        }
                        val enableMultiEngine = MMKV.defaultMMKV().getBoolean(KEY_MULTI_ENGINE_ENABLE, true)
                        returnSearchResult(clipText.trim(), if (enableMultiEngine) 1 else 0)
                    }
                }
            } else {
                binding.layoutHome.llClipboard.visibility = View.GONE
            }
        }
    }

    // Prefers the last URL-like word of the incoming text, otherwise keeps the whole text
    private fun handleIncomingText(text: String) {
        // For "see example.com now", the last word that UrlUtils.isUrl accepts is used. Text with
        // no such word is kept whole.
        val site = text.split(" ").findLast { UrlUtils.isUrl(it) } ?: ""
        val payload = if (site.isNotEmpty()) site else text
        viewModel.clipText = payload
        updateClipboardPanel()
    }

    /**
     * Starts the suggestion chain. Each stage runs only after the previous observeOnce fires, so
     * the lists fill in a fixed order.
     */
    private fun loadSuggestions(site: String) {
        if (viewModel.inputEmpty) return
        // Both lists are cleared together, keeping siteUrls in step with the URLs in sites.
        viewModel.sites.clear()
        viewModel.siteUrls.clear()
        val content = site
        // count is shared by the closures below: it caps known sites at three, and after the
        // reset, page-state entries at one.
        viewModel.findKnownSites(content).let {
            var count = 0
            it.observeOnce(this) { list ->
                if (viewModel.inputEmpty) return@observeOnce
                list.forEachIndexed { _, entity ->
                    if (count < 3) {
                        val url =
                            if (entity.url.endsWith("/")) entity.url.substringBeforeLast("/")
                            else entity.url
                        // The page the user is on, and URLs already listed, are skipped. Skipped
                        // entries do not count toward the limit of three.
                        if (url != viewModel.currentUrl && !viewModel.siteUrls.contains(url)) {
                            viewModel.sites.add(SearchSiteEntity(0, entity.title, url))
                            viewModel.siteUrls.add(url)
                            count++
                        }
                    }
                }

                // Entries are "name#####id" columns holding "parentId#####title#####url" rows
                count = 0
                // Columns without exactly two parts are skipped. Rows need at least three parts.
                PageStateStore.getColumns()?.forEach { column ->
                    if (count < 1) {
                        val infos = column.split("#####")
                        if (infos.isNotEmpty() && infos.size == 2) {
                            val columnId = infos[1]
                            PageStateStore.getRows(columnId)?.forEach { row ->
                                if (count < 1) {
                                    val htmlLink = row.split("#####")
                                    if (htmlLink.isNotEmpty() && htmlLink.size >= 3) {
                                        val parent = htmlLink[0]
                                        val title = htmlLink[1]
                                        val url = htmlLink[2]
                                        // A parent that does not parse as a base-10 integer
                                        // becomes 0, and parent 0 rows are never suggested.
                                        val parentId: Int = try {
                                            parent.toInt(10)
                                        } catch (e: Exception) { 0 }
                                        if (parentId != 0 && (title.contains(site) || url.contains(site))) {
                                            val notSiteLink = if (url.endsWith("/")) url.substringBeforeLast("/") else url
                                            if (notSiteLink != viewModel.currentUrl) {
                                                // An earlier entry with the same URL is removed, so
                                                // the page-state entry, which carries the columnId,
                                                // replaces it at the end of the list.
                                                if (viewModel.siteUrls.contains(notSiteLink)) {
                                                    viewModel.siteUrls.remove(notSiteLink)
                                                    viewModel.sites.find { entity ->
                                                        entity.url == notSiteLink
                                                    }?.let { removeEntity ->
                                                        viewModel.sites.remove(removeEntity)
                                                    }
                                                }
                                                viewModel.sites.add(SearchSiteEntity(0, title, notSiteLink, columnId))
                                                viewModel.siteUrls.add(notSiteLink)
                                                count++
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The chain continues to the next lookup whether or not anything has matched so
                // far.
                viewModel.findCollect(getUid(), viewModel.keyword).observeOnce(this) {
                    collect(it)
                }
            }
        }
    }

    private fun collect(collect: Collect?) {
        // A null collect is allowed. It adds nothing, and the bookmark lookup still runs.
        if (collect != null && !viewModel.inputEmpty) {
            val url =
                if (collect.url.endsWith("/")) collect.url.substringBeforeLast("/")
                else collect.url
            if (url != viewModel.currentUrl && !viewModel.siteUrls.contains(url)) {
                viewModel.sites.add(SearchSiteEntity(0, collect.title, url))
                viewModel.siteUrls.add(url)
            }
        }

        viewModel.findBookmark(getUid(), viewModel.keyword).observeOnce(this) {
            bookmark(it)
        }
    }

    private fun bookmark(bookmark: Bookmark?) {
        // Same rule as for collects: add if the URL is new and not the current page, then move on
        // to reading items.
        if (bookmark != null && !viewModel.inputEmpty) {
            val url =
                if (bookmark.url.endsWith("/")) bookmark.url.substringBeforeLast("/")
                else bookmark.url
            if (url != viewModel.currentUrl && !viewModel.siteUrls.contains(url)) {
                viewModel.sites.add(SearchSiteEntity(0, bookmark.title, url))
                viewModel.siteUrls.add(url)
            }
        }

        viewModel.findReading(getUid(), viewModel.keyword).observeOnce(this) {
            reading(it)
        }
    }

    private fun reading(reading: Reading?) {
        // Same rule again, then move on to the history lookup.
        if (reading != null && !viewModel.inputEmpty) {
            val url =
                if (reading.url.endsWith("/")) reading.url.substringBeforeLast("/")
                else reading.url
            if (url != viewModel.currentUrl && !viewModel.siteUrls.contains(url)) {
                viewModel.sites.add(SearchSiteEntity(0, reading.title, url))
                viewModel.siteUrls.add(url)
            }
        }

        viewModel.findHistory(getUid(), viewModel.keyword).observeOnce(this) {
            queryHistory(it)
        }
    }

    private fun queryHistory(query: History?) {
        // The last local source. Whatever it finds, the remote suggestion request follows and is
        // delivered through suggestionResult.
        if (query != null && !viewModel.inputEmpty) {
            val url =
                if (query.url.endsWith("/")) query.url.substringBeforeLast("/")
                else query.url
            if (url != viewModel.currentUrl && !viewModel.siteUrls.contains(url)) {
                viewModel.sites.add(SearchSiteEntity(0, query.title, url))
                viewModel.siteUrls.add(url)
            }
        }
        viewModel.searchSuggestions(viewModel.keyword)
    }
}

/**
 * Toolbar modes passed to updateToolBarState.
 */
private const val MODE_NONE = -1
private const val MODE_INPUT = 0
private const val MODE_INPUT_WITH_COLLECT = 1
private const val MODE_INPUT_WITH_DEL = 2
/**
 * Search types held in viewModel.searchType. They decide what tvGo and tvToolbarSearch return.
 */
private const val ORIGIN_UNIVERSAL_SEARCH = 0
private const val ORIGIN_SIMPLE_SEARCH = 1
private const val ORIGIN_SITE_SEARCH = 2
/**
 * These must match the literal extra names that start writes.
 */
private const val KEY_URL = "url"
private const val KEY_TITLE = "title"
private const val KEY_INCOGNITO = "incognito"
/**
 * Message codes for the two start-up steps in handleMessage.
 */
private const val MSG_SHOW_EDITOR = 1000
private const val MSG_DEAL_INTENT_DATA = 1001
/**
 * The same MMKV key is read by every search path and written by the checkbox.
 */
private const val KEY_MULTI_ENGINE_ENABLE = "engine_multi_enable"
