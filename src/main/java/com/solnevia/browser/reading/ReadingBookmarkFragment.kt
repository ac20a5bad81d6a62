/*
 * Shows the current book's bookmarked chapters in a list on the reading screen and lets the user
 * open or remove them. The chapter list lives in ReadingBookmarkFragmentModel. loadBookmarks
 * refills it from the view model's query. removeBookmark clears a chapter's bookmark fields, saves
 * the chapter, reports the removal to ReadingActivity and drops the row. Colours come from MMKV
 * settings read on every call, so refreshDarkMode or applyBackgroundColor must run again after
 * those settings change. initViews must run first, because emptyView and adapter are assigned
 * there.
 */
package com.solnevia.browser.reading

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.databinding.FragmentReadingBookmarkBinding
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.ui.popup.RemoveReadingFavView
import com.tencent.mmkv.MMKV
import app.util2.ColorUtils
import com.lxj.xpopup.XPopup
import app.util2.DateUtils
import kotlin.properties.Delegates

class ReadingBookmarkFragment : BaseFragment<FragmentReadingBookmarkBinding>(R.layout.fragment_reading_bookmark) {

    private val viewModel by viewModels<ReadingBookmarkFragmentModel>()

    /**
     * The cast happens on first use, so the fragment must be hosted by ReadingActivity; under any
     * other host, or with no activity, this throws.
     */
    private val readingActivity by lazy { activity as ReadingActivity }

    lateinit var adapter: FavChapterAdapter
    /**
     * Delegates.notNull makes any read before initViews assigns it throw IllegalStateException,
     * and applyBackgroundColor reads it.
     */
    private var emptyView: RelativeLayout by Delegates.notNull()

    /**
     * Read on each access. With nothing stored the default 2 applies, and isDarkMode is true only
     * for 1, so isDarkMode is false by default.
     */
    override val darkMode: Int get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 2)
    override val isDarkMode: Boolean get() = darkMode == 1

    override fun initViews() {
        emptyView = layoutInflater.inflate(R.layout.rv_reading_setting_empty, null) as RelativeLayout
        // The adapter gets viewModel.chapters and the dark flag at creation; later changes are
        // made to viewModel.chapters and then announced with a notify call.
        adapter = FavChapterAdapter(viewModel.chapters, isDarkMode).apply {
            setEmptyView(emptyView)
            setOnItemClickListener { adapter, _, position -> onChapterClick(adapter, position) }
            setOnItemLongClickListener { adapter, _, position -> onChapterLongClick(adapter, position) }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Closes the catalog panel, then opens the chapter. URLs with the FILE### prefix go through
     * jumpToChapter, and all others go through goToChapter.
     */
    private fun onChapterClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val chapter = viewModel.chapters[position]
        readingActivity.toggleCatalogPanel(false)
        if (chapter.url.startsWith("FILE###")) {
            readingActivity.jumpToChapter(chapter.url, chapter.bookUrl)
        } else {
            readingActivity.goToChapter(chapter.url, chapter.bookUrl)
        }
    }

    /**
     * Shows a confirmation popup shifted up by dp_3. Only its confirm action calls removeBookmark,
     * with the chapter and position captured at press time.
     */
    private fun onChapterLongClick(adapter: BaseQuickAdapter<*, *>, position: Int): Boolean {
        val chapter = viewModel.chapters[position]
        context?.let { ctx ->
            XPopup.Builder(ctx)
                .offsetY(-resources.getDimension(R.dimen.dp_3).toInt())
                .asCustom((RemoveReadingFavView(ctx, chapter.title)).setListeners(
                    { removeBookmark(chapter, position) },
                    ::onRemoveCancelled
                ))
                .show()
        }
        // Returns true even when context is null, so the long press counts as handled either way.
        return true
    }

    /**
     * Clears the bookmark flag and time and saves the chapter. It then tells ReadingActivity
     * through onBookmarksLoaded, passing a single DChapterBookmark marked removed = 1 and stamped
     * with the current date and time.
     */
    private fun removeBookmark(chapter: Chapter, position: Int) {
        chapter.fav = 0
        chapter.favTime = ""
        viewModel.updateChapter(chapter)
        readingActivity.onBookmarksLoaded(
            listOf(
                DChapterBookmark(
                    title = chapter.title,
                    url = chapter.url,
                    book = chapter.bookUrl,
                    removed = 1,
                    updateDate = DateUtils.getCurrentDate().toInt(),
                    updateTime = DateUtils.getCurrentTime()
                )
            )
        )
        // The row is dropped from the list before the adapter is told, so notifyItemRemoved
        // matches the list's new size.
        viewModel.chapters.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    private fun onRemoveCancelled() {}

    override fun createBinding(view: View): FragmentReadingBookmarkBinding = FragmentReadingBookmarkBinding.bind(view)

    /**
     * Does nothing unless the fragment is added, not detached and isViewReady holds. It paints the
     * root background, recolours the empty view, then passes the flag to the adapter and redraws
     * every row.
     */
    fun refreshDarkMode(darkMode: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            val isHealthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1
            val bgType = MMKV.defaultMMKV().getInt("chapter_bg", 1)
            // chapter_bg values 1 to 6 pick reading_bg_1 to reading_bg_6; any other value, such as
            // 0 or 7, falls back to reading_bg_1.
            val baseBgColor = when (bgType) {
                1 -> ResourcesCompat.getColor(resources, R.color.reading_bg_1, null)
                2 -> ResourcesCompat.getColor(resources, R.color.reading_bg_2, null)
                3 -> ResourcesCompat.getColor(resources, R.color.reading_bg_3, null)
                4 -> ResourcesCompat.getColor(resources, R.color.reading_bg_4, null)
                5 -> ResourcesCompat.getColor(resources, R.color.reading_bg_5, null)
                6 -> ResourcesCompat.getColor(resources, R.color.reading_bg_6, null)
                else -> ResourcesCompat.getColor(resources, R.color.reading_bg_1, null)
            }
            // When reading_health_mode is stored as 1, the colour is darkened, and darkenColor is
            // told whether background 6 is in use.
            val bgColor = if (isHealthMode) {
                ColorUtils.darkenColor(baseBgColor, bgType == 6)
            } else {
                baseBgColor
            }
            binding.background.setBackgroundColor(bgColor)
            applyBackgroundColor()
            adapter.setDarkMode(darkMode)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Skipped while the view is not ready, since viewLifecycleOwner needs a view. The query is
     * scoped by accountName and bookUrl.
     */
    fun loadBookmarks(bookUrl: String) {
        if (isAdded && !isDetached && isViewReady) {
            viewModel.getChaptersByBook(accountName, bookUrl).observeOnce(viewLifecycleOwner) { list ->
                updateChapters(list)
            }
        }
    }

    /**
     * Replaces the whole list in place and redraws all rows. An empty result leaves the list
     * empty, so the empty view set in initViews applies.
     */
    private fun updateChapters(list: List<Chapter>) {
        viewModel.chapters.clear()
        viewModel.chapters.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Colours only the empty view and its tv_text label, using the same chapter_bg and health-mode
     * rules as refreshDarkMode. It can be called on its own after those settings change.
     */
    fun applyBackgroundColor() {
        val bgType = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        val isHealthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1
        val baseBgColor = when (bgType) {
            1 -> ResourcesCompat.getColor(resources, R.color.reading_bg_1, null)
            2 -> ResourcesCompat.getColor(resources, R.color.reading_bg_2, null)
            3 -> ResourcesCompat.getColor(resources, R.color.reading_bg_3, null)
            4 -> ResourcesCompat.getColor(resources, R.color.reading_bg_4, null)
            5 -> ResourcesCompat.getColor(resources, R.color.reading_bg_5, null)
            6 -> ResourcesCompat.getColor(resources, R.color.reading_bg_6, null)
            else -> ResourcesCompat.getColor(resources, R.color.reading_bg_1, null)
        }
        val bgColor = if (isHealthMode) ColorUtils.darkenColor(baseBgColor, bgType == 6) else baseBgColor
        emptyView.setBackgroundColor(bgColor)
        val tvText = emptyView.findViewById<TextView>(R.id.tv_text)
        // Background 6 gets the txt_ceced1 text colour, and every other background gets
        // txt_3d3f45.
        tvText.setTextColor(
            if (bgType == 6) ResourcesCompat.getColor(resources, R.color.txt_ceced1, null)
            else ResourcesCompat.getColor(resources, R.color.txt_3d3f45, null)
        )
    }
}
