/*
 * Hosts the bookshelf import screen: a two-tab pager whose tabs get custom title views, a back
 * icon, and a button bar that covers the pages while an import runs. importFiles turns scanned
 * files into Book rows stored locally through DataViewModel and DBook entries uploaded in one
 * batch, then passes the same files to both page fragments held by the adapter. The importing flag
 * lives in ImportFragmentModel and is read by isAvailable, which onBackClicked consults before
 * asking the activity to clear its selection. applyTheme and update reach into both pages and
 * return early until the view is ready.
 */
package com.solnevia.browser.reading.bookshelf

import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentImportBinding
import com.solnevia.browser.databinding.ItemImportTabBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.viewmodel.DataViewModel
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import app.util3.ToastUtils
import app.util2.Analytics
import app.util2.DateUtils

class ImportFragment : BaseFragment<FragmentImportBinding>(R.layout.fragment_import), Availability {
    /**
     * Casts on first use, so this fragment must be hosted by ReadingActivity or the first access
     * throws ClassCastException.
     */
    private val readingActivity by lazy {
        activity as ReadingActivity
    }

    private val model by viewModels<ImportFragmentModel>()
    private val dataViewModel by viewModels<DataViewModel>()

    /**
     * Assigned in initViews; reading it before that throws IllegalStateException from
     * Delegates.notNull.
     */
    private var adapter by Delegates.notNull<ImportAdapter>()

    private fun onBackClicked(view: View) {
        // 未被导入状态或子页面拦截时交给Activity处理返回
        if (!isAvailable()) {
            // isAvailable is evaluated first, so on the manual page it may already have gone up a
            // folder; the activity selection is cleared only when nothing here consumed the press.
            readingActivity.clearSelection()
        }
    }

    private fun onPlaceholderClick(view: View) {
        // 导入中拦截点击，防止事件向下传递
    }

    /**
     * Called by TabLayoutMediator for each page; position 0 is styled as selected and every other
     * position as unselected, which matches initViews opening on page 0. It returns without a
     * title if the custom view is missing.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.item_import_tab)

        val view = tab.customView ?: return
        val binding = ItemImportTabBinding.bind(view)
        val textView = binding.tabTitle

        val selectedTextColor = ResourcesCompat.getColor(
            textView.resources,
            if (isDarkMode) R.color.color_fg_primary_dark else R.color.color_fg_primary,
            null
        )
        val unselectedTextColor = ResourcesCompat.getColor(
            textView.resources,
            if (isDarkMode) R.color.color_fg_tertiary_dark else R.color.color_fg_tertiary,
            null
        )
        if (position == 0) {
            textView.text = textView.resources.getString(R.string.import_auto)
            textView.setTextColor(selectedTextColor)
        } else {
            textView.text = textView.resources.getString(R.string.import_manual)
            textView.setTextColor(unselectedTextColor)
        }
    }

    /**
     * buttonBar visibility mirrors the flag stored in the view model, so isAvailable and the
     * click-swallowing bar agree on the importing state.
     */
    private fun setImporting(importing: Boolean) {
        model.importing = importing
        binding.buttonBar.isVisible = model.importing
    }

    /**
     * A missing key defaults to 1, which isDarkMode treats as dark; a stored 0, or any value other
     * than 1, gives light colours.
     */
    override val darkMode: Int get() {
        return MMKV.defaultMMKV().getInt("reading_dark_mode", 1)
    }

    override fun initViews() {
        binding.iconView.setOnClickListener(::onBackClicked)
        binding.buttonBar.setOnClickListener(::onPlaceholderClick)

        adapter = ImportAdapter(childFragmentManager, lifecycle)
        // ViewPager2 keeps up to two pages on each side of the current one alive, so switching
        // tabs does not recreate the page fragments.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = adapter

        val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, ::configureTab)
        // attach calls configureTab for each tab now; the selection listener below is added
        // afterwards and restyles titles on later tab changes.
        tabLayoutMediator.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = tab?.customView ?: return
                val binding = ItemImportTabBinding.bind(view)
                val textView = binding.tabTitle

                val textColor = ResourcesCompat.getColor(
                    textView.resources,
                    if (isDarkMode) R.color.color_fg_primary_dark else R.color.color_fg_primary,
                    null
                )
                textView.setTextColor(textColor)
                textView.typeface = Typeface.DEFAULT_BOLD
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view = tab?.customView ?: return
                val binding = ItemImportTabBinding.bind(view)
                val textView = binding.tabTitle

                val textColor = ResourcesCompat.getColor(
                    textView.resources,
                    if (isDarkMode) R.color.color_fg_tertiary_dark else R.color.color_fg_tertiary,
                    null
                )
                textView.setTextColor(textColor)
                textView.typeface = Typeface.DEFAULT
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Without animation, so the pager opens on the auto page whose title configureTab already
        // coloured as selected.
        binding.viewPager.setCurrentItem(0, false)
    }

    override fun createBinding(view: View): FragmentImportBinding {
        return FragmentImportBinding.bind(view)
    }

    /**
     * Recomputed on every access, so a change to the stored value shows up on the next styling
     * pass without recreating the fragment.
     */
    override val isDarkMode: Boolean get() {
        return darkMode == 1
    }

    fun importFiles(files: List<ScanFile>) {
        setImporting(true)

        val list = mutableListOf<DBook>()
        // Each file yields one local insert and one DBook; an empty list inserts and uploads
        // nothing but still shows the toast and notifies both pages.
        files.forEach {
            val book =
                Book(
                    0, it.path, it.name, "", "", 2, accountName, it.path, "",
                    DateUtils.getCurrentTime(), DateUtils.getCurrentTime()
                )

            // local book db
            Analytics.getInstance().logMessage("insert - book from import")
            dataViewModel.insertBook(book)

            // Copies type, title, url, cover, author, path, lastTitle and both times from the Book
            // above, so the uploaded entry matches what was stored locally.
            val dBook = DBook(
                book.type,
                book.title,
                book.url,
                book.cover,
                book.author,
                book.path,
                book.lastTitle,
                0,
                DateUtils.getCurrentDate().toInt(),
                book.updateTime,
                book.createTime
            )
            list += dBook
        }

        // Uploaded once for the whole batch after the loop rather than per file; saveBooks skips
        // this when logged out or the list is empty.
        saveBooks(list)

        setImporting(false)

        ToastUtils.showToastResource(this, R.string.reading_book_imported)

        // 通知子fragment刷新列表
        adapter.autoImportFragment.addScannedFiles(files)
        adapter.manualImportFragment.addScannedFiles(files)
    }

    /**
     * Takes the mode as a parameter instead of reading isDarkMode, so the caller decides which
     * palette applies; it returns early until the view exists.
     */
    fun applyTheme(darkMode: Boolean) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        val bodyColor = ResourcesCompat.getColor(
            resources,
            if (darkMode) R.color.color_body_dark else R.color.color_body,
            null
        )
        val selectedTextColor = ResourcesCompat.getColor(
            resources,
            if (darkMode) R.color.color_fg_primary_dark else R.color.color_fg_primary,
            null
        )
        val buttonBackgroundRes =
            if (darkMode) R.drawable.selector_button_dark else R.drawable.selector_button
        val backIconRes = if (darkMode) R.drawable.ic_back_dark else R.drawable.ic_back
        binding.bodyLayout.setBackgroundColor(bodyColor)
        binding.iconView.setBackgroundResource(buttonBackgroundRes)
        binding.iconView.setImageResource(backIconRes)

        val current = binding.viewPager.currentItem
        // Two tabs are assumed, matching the two titles configureTab assigns; a missing tab or
        // custom view is skipped.
        for (i in 0 until 2) {
            val tab = binding.tabLayout.getTabAt(i) ?: continue
            val view = tab.customView ?: continue
            val tabBinding = ItemImportTabBinding.bind(view)
            val titleTextView = tabBinding.tabTitle

            val textColor = ResourcesCompat.getColor(
                titleTextView.resources,
                if (darkMode) R.color.color_fg_primary_dark else R.color.color_fg_primary,
                null
            )
            val unselectedTextColor = ResourcesCompat.getColor(
                titleTextView.resources,
                if (darkMode) R.color.color_fg_tertiary_dark else R.color.color_fg_tertiary,
                null
            )

            // A tab is styled as selected when it is the pager's current page; with current 1, tab
            // 0 gets the tertiary colour in normal weight and tab 1 the primary colour in bold.
            if (i == current) {
                titleTextView.setTextColor(textColor)
                titleTextView.typeface = Typeface.DEFAULT_BOLD
            } else {
                titleTextView.setTextColor(unselectedTextColor)
                titleTextView.typeface = Typeface.DEFAULT
            }
        }

        // The page fragments are restyled after this fragment's own views, with the same mode
        // value.
        adapter.autoImportFragment.applyTheme(darkMode)
        adapter.manualImportFragment.applyTheme(darkMode)
    }

    /**
     * Returns true while importing, so onBackClicked leaves the reading state alone. Otherwise the
     * visible page decides: index 1 asks the manual page (true when it went up a folder), and the
     * auto page, which has no inner navigation, gives false.
     * A fragment without a ready view is never available.
     */
    override fun isAvailable(): Boolean {
        if (!isAdded || isDetached || !isViewReady) return false

        // 导入正在处理
        if (model.importing) {
            return true
        }

        return if (binding.viewPager.currentItem == 1) {
            adapter.manualImportFragment.onBackPressed()
        } else {
            false
        }
    }

    /**
     * Only the remote upload is conditional; the local inserts in importFiles have already
     * happened whether or not the user is logged in.
     */
    fun saveBooks(books: List<DBook>) {
        if (isLoggedIn() && books.isNotEmpty()) {
            dataViewModel.uploadBooks(books)
        }
    }

    /**
     * Resets the screen: the auto page restarts its scan, the manual page reloads its list, and
     * the pager returns to page 0 without animation; nothing happens before the view is ready.
     */
    fun update() {
        if (!isAdded || isDetached || !isViewReady) return

        adapter.autoImportFragment.resetScan()
        adapter.manualImportFragment.reloadBooks()

        binding.viewPager.setCurrentItem(0, false)
    }
}
