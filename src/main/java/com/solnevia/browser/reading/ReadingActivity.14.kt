/*
 * Hosts the book reader screen: it opens chapters, switches the layout between reading modes,
 * reacts to messages from ReaderHost, and repaints every panel when the theme changes. Page colors
 * come from preferences in the default MMKV store ("chapter_bg", "reading_health_mode",
 * "reading_dark_mode"). onMessage receives codes posted to the handler from getHandler(),
 * including codes this class posts itself through requestRefresh and the progress-card timer. The
 * binding, adapters and fragments are lateinit, so they must be assigned before setReadingMode,
 * onThemeChanged or any tab helper runs; touching them earlier throws
 * UninitializedPropertyAccessException. Chapter-opening entry points all check the reading model's
 * busy flag first and drop the request while a load is in progress.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Message
import android.view.View

import androidx.annotation.OptIn
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.databinding.ItemBookshelfTabBinding
import com.solnevia.browser.databinding.ItemImportTabBinding
import com.solnevia.browser.parcelable.CatalogProgress
import com.solnevia.browser.reading.bookshelf.ImportFragment
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.tencent.mmkv.MMKV

import h3.ReaderHost
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils
import app.util2.Analytics as AppLogger
import w3.ColorHelper

/**
 * Activity that implements ReaderHost.MessageListener, so numeric message codes reach onMessage.
 * The JavaScript suppression and the UnstableApi opt-in cover the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    companion object Launcher {
        /**
         * Starts the reader at a chapter. The intent carries the flag under "jump_force_clear" and
         * the two URLs under "jump_chapter_url" and "jump_book_url". FLAG_ACTIVITY_NEW_TASK is
         * always set. The fade transition is applied only on Android 11 (API 30) and below; newer
         * versions keep the system default animation.
         */
        fun start2(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
        }
    }

    /**
     * Public view binding. Every method below reads it, so it must be inflated before any of them
     * are called.
     */
    lateinit var binding: ActivityReadingBinding
    private lateinit var catalogAdapter: ReadingCatalogAdapter

    private lateinit var bookshelfAdapter: BookshelfAdapter
    private lateinit var settingFragment: ReadingSettingFragment
    private lateinit var searchFragment: ReadingSearchFragment
    private lateinit var importFragment: ImportFragment

    /**
     * Created while the activity object is constructed and holds a reference to it. refreshLoader
     * forwards to its refresh().
     */
    private val loadCallback = ProgressListener(this)

    /**
     * Stores the mode in the reading model, then switches on the value read back with getMode(),
     * so the layout always matches what the model holds. Modes 1 and 2 show the browse bar and the
     * log and voice buttons and hide the page bars. They differ only in whether the bookshelf
     * pager accepts swipes. Any other value, including 0, shows the page chrome. The log and voice
     * buttons are then set to GONE, so they take no layout space, while the hidden page bars are
     * only INVISIBLE and keep their space. Example: setReadingMode(2) shows browseBar and blocks
     * swiping in vpBookshelf.
     */
    fun setReadingMode(mode: Int) {
        binding.readingContainer.visibility = View.VISIBLE
        getReadingModel().setMode(mode)
        when (getReadingModel().getMode()) {
            1 -> {
                binding.pageTopBar.visibility = View.INVISIBLE
                binding.pageMenu.visibility = View.INVISIBLE
                binding.pageBottomBar.visibility = View.INVISIBLE
                binding.browseBar.visibility = View.VISIBLE
                binding.logButton.visibility = View.VISIBLE
                binding.voiceButton.visibility = View.VISIBLE
                binding.vpBookshelf.isUserInputEnabled = true
            }
            2 -> {
                binding.pageTopBar.visibility = View.INVISIBLE
                binding.pageMenu.visibility = View.INVISIBLE
                binding.pageBottomBar.visibility = View.INVISIBLE
                binding.browseBar.visibility = View.VISIBLE
                binding.logButton.visibility = View.VISIBLE
                binding.voiceButton.visibility = View.VISIBLE
                binding.vpBookshelf.isUserInputEnabled = false
            }
            else -> {
                binding.pageTopBar.visibility = View.VISIBLE
                binding.pageMenu.visibility = View.VISIBLE
                binding.pageBottomBar.visibility = View.VISIBLE
                binding.browseBar.visibility = View.INVISIBLE
                binding.logButton.visibility = View.GONE
                binding.voiceButton.visibility = View.GONE
                binding.vpBookshelf.isUserInputEnabled = false
            }
        }
    }

    /**
     * Every code is logged first. Codes with no branch are only logged and otherwise ignored.
     */
    override fun onMessage(msg: Message) {
        log("message: " + msg.what)
        when (msg.what) {
            // Posted by requestRefresh. It shows the "can not read" toast and hides the menu.
            1011 -> {
                ToastHelper.show(this, R.string.text_can_not_read)
                setMenuVisible(false)
                setMenuVisible(false)
            }

            3000 -> {
                startTts()
            }

            1020 -> {
                nextSpeechItem()
            }

            1021 -> {
                // The payload must be a String. A null or differently typed obj makes the cast
                // throw inside the message callback.
                val src = msg.obj as String
                playAudioSource(src)
            }

            1004 -> {
                // Shows the progress card, then restarts a one-second hide timer. Removing any
                // pending 1005 first means only the last progress update counts. Example: 1004 at
                // 0 ms and again at 600 ms hides the card at 1600 ms, not at 1000 ms.
                val progress = msg.obj as CatalogProgress
                showCurrentCard(progress)
                getHandler().removeMessages(1005)
                getHandler().sendEmptyMessageDelayed(1005, 1000)
            }

            // Timer message scheduled by the 1004 branch.
            1005 -> {
                hideProgress()
            }

            1006 -> {
                updateProgressDisplay()
            }

            1007 -> {
                autoScrollTick()
            }
        }
    }

    /**
     * The super call runs first, then the activity background is updated, and then each panel is
     * recolored from values computed once at the top.
     */
    override fun onThemeChanged(darkMode: Boolean) {
        super.onThemeChanged(darkMode)
        updateBackgroundColor()

        // Maps the stored background choice to a color resource: 2 to 6 pick specific colors, and
        // any other value, including the default 1, falls back to read_theme_color. Example:
        // chapter_bg 4 gives bh_yellow2.
        val chapterBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        // Status-bar color that is reused below for the edit, shelf and browse bars.
        val commonBg = ResourcesCompat.getColor(
            resources,
            if (isDarkMode()) R.color.bh_dark_status_bar else R.color.bh_status_bar,
            null
        )
        val contentBg = when (chapterBg) {
            2 -> R.color.bh_yellow0
            3 -> R.color.bh_yellow1
            4 -> R.color.bh_yellow2
            5 -> R.color.bh_yellow3_yellow4
            6 -> R.color.read_health_dark_color
            else -> R.color.read_theme_color
        }
        var bgColor = ResourcesCompat.getColor(resources, contentBg, null)
        // Health mode tints the page background
        if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
            // Health mode tints the chosen color. The second argument is true only for the dark
            // health background (choice 6).
            bgColor = ColorHelper.healthTint(bgColor, chapterBg == 6)
        }
        // Primary and secondary text colors. Each pair is picked by darkMode and resolved at each
        // use site.
        val contentFg = if (darkMode) R.color.bh_gray8 else R.color.bh_black0
        val contentFg2 = if (darkMode) R.color.bh_gray7 else R.color.bh_gray6
        val seekThumbTextColor = if (darkMode) R.color.seek_thumb_text_dark_color else R.color.seek_thumb_text_color
        val seekThumbColor = if (darkMode) R.color.seek_thumb_dark_color else R.color.seek_thumb_color
        val seekThumbShadow = if (darkMode) R.color.seek_thumb_shadow_dark_color else R.color.seek_thumb_shadow_color
        val seekEdgeTextColor = if (darkMode) 2131100508 else 2131100507
        val seekBgFront = if (darkMode) R.color.progress_front_dark_color else R.color.progress_front_color
        val seekBgBack = if (darkMode) R.color.progress_back_dark_color else R.color.progress_back_color

        // These three header colors are the same in light and dark mode.
        val topBg = ResourcesCompat.getColor(resources, R.color.bh_white_silver0, null)
        val topBar = ResourcesCompat.getColor(resources, R.color.bh_white_silver1, null)
        val bookShelfTopBar = ResourcesCompat.getColor(resources, R.color.bh_white_silver2, null)
        binding.topBackground.setBackgroundColor(topBg)
        binding.topBar.setBackgroundColor(topBar)
        binding.shelfHeader.setBackgroundColor(bookShelfTopBar)
        binding.shelfHeaderBar.setBackgroundColor(bookShelfTopBar)
        binding.catalogPanel.setBackgroundColor(bgColor)
        binding.catalogContent.setBackgroundColor(bgColor)

        binding.searchPanel.setBackgroundColor(bgColor)
        binding.searchHintText.setTextColor(ResourcesCompat.getColor(resources,
            if (darkMode) R.color.bh_gray4 else R.color.bh_black4, null))

        binding.chapterPanel.setBackgroundColor(bgColor)
        // Element drawables throughout follow one pattern: the corner_dark_* or circle_dark_*
        // variant in dark mode, the plain variant otherwise.
        binding.prevChapterButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.nextChapterButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.catalogButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.settingButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.pageBottomBar.setBackgroundColor(bgColor)
        binding.bottomMenu.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.makeIcon.setImageResource(if (darkMode) R.drawable.ic_make_gray else R.drawable.ic_make)
        binding.categoryButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.categoryButton.setImageResource(if (darkMode) R.drawable.ic_category_dark else R.drawable.ic_category)

        binding.skinDivider.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bh_separate, null))
        binding.skinPanel.setBackgroundColor(bgColor)
        // The brightness, font size and speed seek bars all receive the same set of seven colors,
        // so they stay visually consistent.
        binding.brightnessSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }
        binding.skinOptions.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.simpleButton.setImageResource(if (darkMode) R.drawable.ic_simple_gray else R.drawable.ic_simple)
        binding.simpleButton.setBackgroundResource(if (darkMode) R.drawable.circle_dark_element_bg else R.drawable.circle_element_bg)
        binding.traditionalButton.setImageResource(if (darkMode) R.drawable.ic_traditional_gray else R.drawable.ic_traditional)
        binding.traditionalButton.setBackgroundResource(if (darkMode) R.drawable.circle_dark_element_bg else R.drawable.circle_element_bg)

        binding.fontDivider.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bh_separate, null))
        binding.fontPanel.setBackgroundColor(bgColor)
        binding.fontSizeSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }

        binding.fontOptions.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.pageMenu.setBackgroundColor(bgColor)
        binding.simplifiedItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.simplifiedIcon.setImageResource(if (darkMode) R.drawable.ic_simplified_dark else R.drawable.ic_simplified_light)
        binding.simplifiedText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.traditionalItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.traditionalIcon.setImageResource(if (darkMode) R.drawable.ic_traditional_dark else R.drawable.ic_traditional_light)
        binding.traditionalText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.paletteItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.paletteIcon.setImageResource(if (darkMode) R.drawable.ic_palette_dark else R.drawable.ic_palette_light)
        binding.paletteText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        // A stored dark-mode setting of 1 always shows the day-mode icon. Otherwise the icon
        // follows the current darkMode flag.
        if (darkModeSetting() == 1) {
            binding.nightModeIcon.setImageResource(R.drawable.ic_day_mode)
            binding.nightModeText.text = getString(R.string.text_night_mode)
        } else {
            binding.nightModeIcon.setImageResource(if (darkMode) R.drawable.ic_night_dark else R.drawable.ic_night_light)
            binding.nightModeText.text = getString(R.string.text_night_mode)
        }

        binding.nightModeItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.nightModeText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.reportItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.reportIcon.setImageResource(if (darkMode) R.drawable.ic_report_dark else R.drawable.ic_report_light)
        binding.reportText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.addPanel.setBackgroundColor(bgColor)
        binding.addButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.addButton.setImageResource(if (darkMode) R.drawable.ic_plus_black else R.drawable.ic_plus_white)

        // Restyles the two import tabs. A tab without a custom view is skipped. The tab whose
        // index equals the pager's current item gets the selected color and a bold face; the other
        // tab gets the unselected color and a normal face. Example: currentItem 1 in dark mode
        // gives tab 1 bold bh_blue1 and tab 0 regular bh_gray8.
        val pos0 = binding.vpImport.currentItem
        for (i in 0 until 2) {
            binding.tabImport.getTabAt(i)?.let {
                it.customView?.let { view ->
                    val itemBinding = ItemImportTabBinding.bind(view)
                    val txt = itemBinding.tabTitle
                    val cs = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_blue1 else R.color.bh_black0, null)
                    val cu = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_gray8 else R.color.bh_black1, null)
                    if (i == pos0) {
                        txt.setTextColor(cs)
                        txt.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        txt.setTextColor(cu)
                        txt.typeface = Typeface.DEFAULT
                    }
                }
            }
        }
        settingFragment.setDarkMode(isDarkMode())

        refreshThemeViews()

        binding.autoPanel.setBackgroundColor(bgColor)
        binding.autoTitle.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.autoHint.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.autoConfirmText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.autoConfirmText.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.autoCancelText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.autoCancelText.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.speedSlowText.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.speedFastText.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.speedSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }

        binding.editBar.setBackgroundColor(commonBg)
        binding.selectAllText.setBackgroundResource(R.drawable.corner_element_bg)
        binding.selectAllText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.doneText.setBackgroundResource(R.drawable.corner_element_bg)
        binding.doneText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.pickedCountText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.editBottomBar.setBackgroundColor(ResourcesCompat.getColor(resources,
            if (darkMode) R.color.bh_blue0_a84 else R.color.bh_blue0, null))
        binding.copyButton.setBackgroundResource(R.drawable.corner_element_bg)
        binding.copyText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.copyIcon.setImageResource(if (darkMode) R.drawable.ic_edit_dark else R.drawable.ic_edit)
        binding.deleteButton.setBackgroundResource(R.drawable.corner_element_bg)
        binding.deleteText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.deleteIcon.setImageResource(if (darkMode) R.drawable.ic_delete_dark else R.drawable.ic_delete)

        binding.shelfBar.setBackgroundColor(commonBg)
        binding.browseBar.setBackgroundColor(commonBg)

        // The dark mask overlay is shown only in dark mode and removed from layout otherwise.
        binding.vDarkMask.visibility = if (darkMode) View.VISIBLE else View.GONE

        binding.blockIcon.setImageResource(if (darkMode) R.drawable.ic_block_dark else R.drawable.ic_block_light)
        binding.logButton.setImageResource(if (darkMode) R.drawable.ic_log_dark else R.drawable.ic_log)
        binding.logButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.voiceButton.setImageResource(if (darkMode) R.drawable.ic_microphone_gray else R.drawable.ic_microphone)
        binding.voiceButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.tabBookshelf.setBackgroundColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.bh_blue0_a62 else R.color.bh_blue0_a61, null))
        // Restyles the three bookshelf tabs against the pager's current item. Only the text color
        // and icon change here; the typeface is left alone. Indices 0 and 1 have their own icons,
        // and the else branch covers index 2.
        val pos1 = binding.vpBookshelf.currentItem
        for (i in 0 until 3) {
            binding.tabBookshelf.getTabAt(i)?.let {
                it.customView?.let { view->
                    val itemBinding = ItemBookshelfTabBinding.bind(view)
                    val txt = itemBinding.tabTitle
                    val cs = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_blue1 else R.color.bh_black0, null)
                    val cu = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_gray8 else R.color.bh_black1, null)
                    if (i == pos1) {
                        txt.setTextColor(cs)
                    } else {
                        txt.setTextColor(cu)
                    }
                    val img = itemBinding.tabIcon
                    // The selected tab gets the named library, search or import icon for the
                    // current mode. Unselected tabs get the numeric resource ids below.
                    if (i == pos1) {
                        when (i) {
                            0 -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_lib_dark else R.drawable.ic_lib_light)
                            }
                            1 -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_search_dark else R.drawable.ic_search_light)
                            }
                            else -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_import_dark else R.drawable.ic_import_light)
                            }
                        }
                    } else {
                        when (i) {
                            0 -> {
                                img.setImageResource(if (darkMode) 2131231738 else 2131231737)
                            }
                            1 -> {
                                img.setImageResource(if (darkMode) 2131231742 else 2131231741)
                            }
                            else -> {
                                img.setImageResource(if (darkMode) 2131231750 else 2131231749)
                            }
                        }
                    }
                }
            }
        }

        // Pushes the flag into the fragments and into every tab of both adapters, so they must
        // already exist when the theme changes.
        searchFragment.setDarkMode(darkMode)
        importFragment.setDarkMode(darkMode)
        bookshelfAdapter.firstTab().setDarkMode(darkMode)
        bookshelfAdapter.secondTab().setDarkMode(darkMode)
        bookshelfAdapter.thirdTab().setDarkMode(darkMode)
        catalogAdapter.firstTab().setDarkMode(darkMode)
        catalogAdapter.secondTab().setDarkMode(darkMode)
        // Only the adapter for the current page type is recolored: 1 is the text adapter, 2 the
        // EPUB adapter, and anything else the default chapter adapter. notifyDataSetChanged
        // rebinds every row so visible rows pick up the new colors.
        when (getReadingModel().getPageType()) {
            1 -> {
                getTxtChapterAdapter().setDarkMode(darkMode)
                getTxtChapterAdapter().notifyDataSetChanged()
            }
            2 -> {
                getEpubChapterAdapter().setDarkMode(darkMode)
                getEpubChapterAdapter().notifyDataSetChanged()
            }
            else -> {
                getChapterAdapter().setDarkMode(darkMode)
                getChapterAdapter().notifyDataSetChanged()
            }
        }
    }

    /**
     * Ignored while the model is busy. The URL is passed twice, as the chapter URL and as the
     * title, and the neighbor links and content are empty strings, so the load path has to fetch
     * the page itself.
     */
    fun openChapterUrl(url: String, catalogUrl: String) {
        if (getReadingModel().isBusy()) {
            return
        }
        hideLoading()
        setMenuVisible(false)
        loadChapterContent(url, url, "", "", catalogUrl, "")
    }

    /**
     * Loads a chapter whose neighbor links and content are already known. It shares the busy
     * guard, but unlike openChapterUrl it does not call hideLoading.
     */
    fun showChapterContent(url: String, title: String,
                           prevUrl: String, nextUrl: String, catalogUrl: String, content: String) {
        if (getReadingModel().isBusy()) {
            return
        }
        setMenuVisible(false)
        loadChapterContent(url, title, prevUrl, nextUrl, catalogUrl, content)
    }

    /**
     * Used when the chapter URL was redirected. The redirect is reported first. Book resolution
     * then gets the hosts of both URLs and uses the redirected URL, not the original, as the
     * chapter to open.
     */
    fun openRedirectedChapter(
        url: String,
        redirectUrl: String,
        title: String,
        prevUrl: String,
        nextUrl: String,
        catalogUrl: String,
        content: String
    ) {
        if (getReadingModel().isBusy()) {
            return
        }
        setMenuVisible(false)
        reportHostRedirect(url, redirectUrl)
        resolveBookAndOpen(UrlUtils.host(url), UrlUtils.host(redirectUrl), redirectUrl, title, prevUrl, nextUrl, catalogUrl, content)
    }

    /**
     * Refreshes only the bookshelf tab on screen. A pager index outside 0 to 2 does nothing.
     */
    fun refreshCurrentTab() {
        when (binding.vpBookshelf.currentItem) {
            0 -> bookshelfAdapter.firstTab().refresh()
            1 -> bookshelfAdapter.secondTab().refresh()
            2 -> bookshelfAdapter.thirdTab().refresh()
        }
    }

    /**
     * Updates the edit bar. Zero picks shows the "none chosen" text; otherwise the count is
     * formatted in, e.g. 3 picks gives text_choose_count with 3. The copy and delete buttons are
     * disabled and drawn at half opacity when not allowed.
     */
    fun updateSelectionState(allPicked: Boolean, pickedCount: Int, canCopy: Boolean, canDelete: Boolean) {
        binding.selectAllText.text = if (allPicked) getString(R.string.text_cancel_all) else getString(R.string.text_select_all)
        binding.pickedCountText.text = if (pickedCount == 0)
            getString(R.string.text_no_choose) else getString(R.string.text_choose_count, pickedCount)
        binding.copyButton.isEnabled = canCopy
        binding.copyButton.alpha = if (canCopy) 1f else 0.5f
        binding.deleteButton.isEnabled = canDelete
        binding.deleteButton.alpha = if (canDelete) 1f else 0.5f
    }

    /**
     * Posts code 1011 rather than acting directly, so the toast and menu hiding run later in
     * onMessage on the handler's thread.
     */
    fun requestRefresh() {
        getHandler().sendEmptyMessage(1011)
    }

    /**
     * Inner class so it can call togglePlayPause on this activity. Only the play/pause action is
     * handled; a null intent or any other action is ignored.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.solnevia.browser.voice.play_pause" -> {
                    togglePlayPause()
                }
            }
        }
    }

    /**
     * The panel id is stored in the model before the catalog panel opens: 2 for the catalog, and 3
     * for settings below.
     */
    fun openCatalogTab() {
        getReadingModel().setPanel(2)
        toggleCatalogPanel(true)
    }

    fun openSettingsTab() {
        getReadingModel().setPanel(3)
        toggleTopPanel(true)
    }

    /**
     * Reads the stored dark-mode choice and returns 1 when the key is absent. onThemeChanged shows
     * the day icon for that value.
     */
    override fun darkModeSetting(): Int = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    /**
     * The tip is shown only on the first start, because the flag is then stored as false. When
     * voice mode is on, the voice float is toggled before read state 1 is set. The auto menu is
     * closed last.
     */
    fun startAutoReading() {
        AppLogger.getInstance().trackEvent("AutoReading")
        if (MMKV.defaultMMKV().getBoolean("chapter_first_auto", true)) {
            ToastHelper.showLong(this, R.string.text_auto_reading_tip)
            MMKV.defaultMMKV().putBoolean("chapter_first_auto", false)
        }
        if (getReadingModel().isVoiceMode()) {
            toggleVoiceFloat()
        }
        getReadingModel().setReadState(1)
        toggleAutoMenu(false)
    }

    /**
     * Public wrapper that forwards to resetLayout.
     */
    fun onResetLayout() = resetLayout()

    fun setAutoScroll(scroll: Boolean) {
        getReadingModel().setAutoScroll(scroll)
    }

    /**
     * In mode 0 this repeats the chapter_bg mapping and health tint from onThemeChanged, so a
     * change to one mapping must be made in both places. Every other mode returns the translucent
     * blue variant for the current theme.
     */
    override fun pageColor(): Int {
        return if (getReadingModel().getMode() == 0) {
            val chapterBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
            val contentBg = when (chapterBg) {
                2 -> R.color.bh_yellow0
                3 -> R.color.bh_yellow1
                4 -> R.color.bh_yellow2
                5 -> R.color.bh_yellow3_yellow4
                6 -> R.color.read_health_dark_color
                else -> R.color.read_theme_color
            }
            var bgColor = ResourcesCompat.getColor(resources, contentBg, null)
            // Health mode tints the page background
            if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
                bgColor = ColorHelper.healthTint(bgColor, chapterBg == 6)
            }
            bgColor
        } else {
            ResourcesCompat.getColor(resources,
                if (isDarkMode()) R.color.bh_blue0_a62 else R.color.bh_blue0_a61, null)
        }
    }

    /**
     * Forwards to the ProgressListener created with this activity.
     */
    fun refreshLoader() { loadCallback.refresh() }

}
