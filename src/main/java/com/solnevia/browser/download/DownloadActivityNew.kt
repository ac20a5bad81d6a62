/*
 * Drives a download manager screen: a ViewPager2 of nine category pages with a matching horizontal
 * tab strip, plus a detail/settings panel and a search panel that slide in from the right over the
 * pages. Page changes update the toolbar title, the highlighted tab, the navigation bar color and
 * per-tab new-file counts read from MMKV. The view model holds the category list, the current
 * page, the open-panel state used by back handling, and a queue of entries that a handler-driven
 * loop turns into PNG thumbnails one at a time. Extraction results, player calls and the methods
 * annotated for EventBus on the main thread feed back into the pages through the category adapter.
 */
package com.solnevia.browser.download

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.DownloadProgressEvent
import com.solnevia.browser.base.DownloadRestoreEvent
import com.solnevia.browser.databinding.ActivityDownloadBinding
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.ui.popup.ExtractPassView
import com.solnevia.browser.ui.popup.FloatPermissionView

import com.tencent.mmkv.MMKV

import downloader.DownloadStatus

import org.greenrobot.eventbus.Subscribe

import com.solnevia.browser.download.DownloadCategory
import com.solnevia.browser.download.DownloadEntry


import app.pages.SourceInfo

import com.lxj.xpopup.XPopup


import app.util3.ToastUtils

import java.io.File
import java.io.FileOutputStream

import org.greenrobot.eventbus.ThreadMode

/**
 * Setup work is split across BaseActivity hooks: createContentView inflates the binding,
 * setupToolbar builds tabs, pager and panels, and handleMessage runs the handler-driven thumbnail
 * and toast steps.
 */
class DownloadActivityNew : BaseActivity() {

    /**
     * Activity-scoped state: archives (tab list with counts), position (last selected page), total
     * (which panel is open: 0, 1 or 2), running (edit mode flag) and items (thumbnail queue).
     */
    private val viewModel: DownloadActivityModel by viewModels()
    /**
     * Created once and put into frameLayout2 by showSearchFragment; onSearchClick calls
     * reloadSearchData on this same instance.
     */
    private val searchFragment: DownloadSearchFragment = DownloadSearchFragment()
    /**
     * Assigned in setupPager, and the tab adapter below in setupCategoryTabs; both are lateinit,
     * so touching them before setupToolbar has run throws.
     */
    private lateinit var categoryAdapter: DownloadCategoryAdapter
    private lateinit var categoryTabAdapter: DownloadCategoryTabAdapter

    /**
     * Single instance put into frameLayout1 by showDetailFragment and switched between task detail
     * (showTask) and settings (showSettings) content.
     */
    private val detailFragment: DownloadDetailFragment = DownloadDetailFragment()
    private lateinit var binding: ActivityDownloadBinding

    private fun updateDetailSlideIn(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        val detailView: View = dan.binding.flDetail
        // The offset shrinks from a full width to zero as the animation runs; with a 1080 px wide
        // panel and fraction 0.25, the panel sits 810 px to the right.
        val fraction: Float = 1 - animator.getAnimatedFraction()
        detailView.setTranslationX((fraction * dan.binding.flDetail.getWidth()))

    }

    private fun startSearchSlideIn() {
        // Pushes the search panel one full width to the right so its later slide-in starts
        // off-screen; the fragment itself is attached 100 ms later.
        binding.flSearch.setTranslationX((1.0f * binding.flSearch.getWidth()))
        handler.postDelayed({
            showSearchFragment(this) }, 100
        )

    }

    private fun updateExtractToastFade(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        // The fade-out takes alpha from 1 to 0 as the fraction goes from 0 to 1.
        dan.binding.llExtractToast.setAlpha((1.0f - animator.getAnimatedFraction()))
        if ((animator.getAnimatedFraction() == 1.0f)) {
            dan.binding.llExtractToast.setAlpha(0.0f)
            // 8 is View.GONE, so the hidden toast takes no space and gets no touches.
            dan.binding.llExtractToast.setVisibility(8)

        }

    }


    private fun updateExtractToastAlpha(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        // For the fade-in, alpha follows the fraction from 0 to 1.
        dan.binding.llExtractToast.setAlpha(animator.getAnimatedFraction())
        if ((animator.getAnimatedFraction() == 1.0f)) {
            // Once the toast is fully shown, it stays for 3500 ms before message 1002 makes
            // handleMessage call hideExtractToast; showExtractToast and the toast button clear
            // this message first, so an older timer cannot hide a newer toast.
            dan.handler.sendEmptyMessageDelayed(1002, 3500)

        }

    }

    /**
     * Sets the title for the given page; -2 is the task detail, -1 the settings panel.
     */
    private fun updateToolbar(index: Int) {

        // Negative indexes are panel titles, 0 has its own title, and positive indexes use the
        // category name, so index must be below viewModel.archives.size.
        when (index) {
            -2 -> binding.textView2.setText(getString(R.string.text0331))
            -1 -> binding.textView2.setText(getString(R.string.text0387))
            0 -> binding.textView2.setText(getString(R.string.text0321))

            else -> binding.textView2.setText(viewModel.archives[index].name)
        }


        // Panels (negative index) show a back arrow instead of the exit button, and page titles
        // show the exit button; the settings icon stays hidden in every case.
        binding.ivBack.setVisibility (if(index < 0)View.VISIBLE else View.GONE)

        binding.ivSetting.setVisibility (View.GONE)
        binding.ivExit.setVisibility(if(index < 0)View.GONE else View.VISIBLE)

    }

    private fun updateDetailSlideOut(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        val detailView: View = dan.binding.flDetail
        // Slide-out mirrors slide-in: the offset grows from zero to a full width.
        val fraction: Float = animator.getAnimatedFraction()
        val width: Int = dan.binding.flDetail.getWidth()
        detailView.setTranslationX((fraction * width))
        if ((animator.getAnimatedFraction() == 1.0f)) {
            // The frame is made INVISIBLE rather than GONE so it keeps its width;
            // toggleDetailPanel checks for INVISIBLE before the next slide-in.
            dan.binding.flDetail.setVisibility(View.INVISIBLE)


        }

    }

    private fun updateSearchSlideIn(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        val searchView: View = dan.binding.flSearch
        // Uses the same slide-in mapping as the detail panel, applied to the search frame.
        val fraction: Float = 1 - animator.getAnimatedFraction()
        searchView.setTranslationX((fraction * dan.binding.flSearch.getWidth()))

    }

    private fun updateSearchSlideOut(
        dan: DownloadActivityNew,
        animator: ValueAnimator,
        ): Unit {
        val searchView: View = dan.binding.flSearch
        val fraction: Float = animator.getAnimatedFraction()
        val width: Int = dan.binding.flSearch.getWidth()
        searchView.setTranslationX((fraction * width))
        if ((animator.getAnimatedFraction() == 1.0f)) {
            // At the end the frame turns INVISIBLE, keeping the measured width that the next
            // slide-in reads through getWidth.
            dan.binding.flSearch.setVisibility(View.INVISIBLE)

        }

    }

    private fun handleExtractResult(
        dan: DownloadActivityNew,
        path: String,
        result: Int) {
        // The wait indicator started in extractArchive is cleared before any result branch,
        // including codes not listed below.
        dan.showWait(false)
        when (result) {
            // the archive needs a password
            -3 -> {
                // The password popup is lifted by dp50; a submitted password runs extractArchive
                // again with the same path, whose result comes back through this method, so each
                // retry ends here again.
                XPopup.Builder(dan)
                    .offsetY(-dan.getResources().getDimension(R.dimen.dp50).toInt())
                    .asCustom(ExtractPassView(dan, object : ExtractPassView.PasswordListener {
                        override fun onPasswordEntered(password: String) {
                            dan.extractArchive(path, password)
                        }
                    }))
                    .show()
            }
            -2 -> ToastUtils.showToastResource(dan, R.string.toast0396)
            -1 -> ToastUtils.showToastResource(dan, R.string.toast0394)

            0 -> ToastUtils.showToastResource(dan, R.string.toast0392)

            // Success code 1 shows the animated toast whose button jumps to the extracted-files
            // page.
            1 -> dan.showExtractToast()

            2 -> ToastUtils.showToastResource(dan, R.string.toast0398)
        }

    }

    private fun showExtractedCategory() {
        // Switches without animation to index 7, the eighth of the nine tabs built in
        // setupCategoryTabs.
        binding.viewPager.setCurrentItem(7, false)
    }

    private fun setupPager() : Unit {
        categoryAdapter = DownloadCategoryAdapter(this)
        binding.viewPager.setAdapter(categoryAdapter)
        // With nine pages, an offscreen limit of 8 keeps every page alive whichever page is
        // current, so page state survives tab switches.
        binding.viewPager.setOffscreenPageLimit(8)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            public override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The bookkeeping below runs only for a real change; viewModel.position still
                // holds the previous page when selectCategory is called.
                if ((position != viewModel.position)) {

                    selectCategory(viewModel.position)
                    viewModel.position = position
                    // The navigation bar color depends on viewModel.position, so it is applied
                    // only after the new position is stored.
                    applyNavigationBarColor()
                    categoryTabAdapter.currentCategory = viewModel.archives.get(position).name
                    categoryTabAdapter.notifyDataSetChanged()
                }

                // The title is refreshed for every selection, including a repeat of the current
                // page.
                updateToolbar(position)

                val layoutManager: LinearLayoutManager =
                    binding.recyclerView.getLayoutManager() as LinearLayoutManager

                val firstPos: Int = layoutManager.findFirstVisibleItemPosition()
                val lastPos: Int = layoutManager.findLastVisibleItemPosition()

                // keep the selected tab away from the edges of the tab strip
                if ((firstPos >= position || lastPos <= position)) {
                    // For example, with tabs 2 to 5 visible and page 5 selected, lastPos <=
                    // position holds, so the strip scrolls to tab 5.
                    binding.recyclerView.scrollToPosition(position)

                }

                if ((position > 0)) {
                    // Page 0 has no counter of its own; page p marks counter p - 1, the same
                    // offset refreshCategoryCounts uses, so page 3 maps to key file_new_2.
                    DownloadUtils.updateNewFileCount((position - 1), true)

                }

                // Recounting right after the update lets the tab badges and the page-0 sum reflect
                // the change.
                refreshCategoryCounts()

            }

        })

    }

    override fun createContentView(inflater: LayoutInflater): View {
        // The binding is kept for every later view access in this activity.
        binding = ActivityDownloadBinding.inflate(inflater)
        return binding.root
    }

    private fun setupCategoryTabs() : Unit {
        // Builds nine tabs, each starting at count 0; refreshCategoryCounts later fills tabs 1 to
        // 8 from stored counters and tab 0 with their sum.
        val items = mutableListOf(
            Pair(getString(R.string.text0343), Integer.valueOf(0)),
            Pair(getString(R.string.text0347), Integer.valueOf(0)),
            Pair(getString(R.string.text0350), Integer.valueOf(0)),
            Pair(getString(R.string.text0346), Integer.valueOf(0)),
            Pair(getString(R.string.text0345), Integer.valueOf(0)),
            Pair(getString(R.string.text0348), Integer.valueOf(0)),
            Pair(getString(R.string.text0344), Integer.valueOf(0)),
            Pair(getString(R.string.text0351), Integer.valueOf(0)),
            Pair(getString(R.string.text0349), Integer.valueOf(0)))

        for (pair in items) {
            // Appends to the view model list, which the tab adapter receives directly and the
            // pager callback reads by index.
            viewModel.archives.add(DownloadCategory(pair.first, pair.second))
            
        }

        // Tab 0 starts highlighted, matching the pager's initial page.
        val currentCategory: String = viewModel.archives.get(0).name
        categoryTabAdapter = DownloadCategoryTabAdapter(viewModel.archives, currentCategory)
        // Clicks go through onCategoryTabClick, which bounds-checks the position before moving the
        // pager.
        categoryTabAdapter.setOnItemClickListener { adapter, view, position ->
            onCategoryTabClick(this, adapter, view, position)
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        binding.recyclerView.setAdapter(categoryTabAdapter)

    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.ivBack.setOnClickListener{  (onBackClick(this)) }
        binding.ivExit.setOnClickListener{ (onExitClick(this)) }
        binding.ivSetting.setOnClickListener{ (onSettingClick(this)) }
        // Tabs must be built before the pager, because the page callback reads viewModel.archives
        // and the lateinit categoryTabAdapter.
        setupCategoryTabs()
        setupPager()
        binding.linearLayout2.setOnClickListener{ (onSearchClick(this)) }
        // Both panels start off-screen; their fragments attach after 100 ms (search) and 300 ms
        // (detail).
        startSearchSlideIn()
        startDetailSlideIn()

    }

    private fun startDetailSlideIn() : Unit {
        // Moves the detail frame off-screen to the right before its fragment is attached.
        binding.flDetail.setTranslationX((1.0f * binding.flDetail.getWidth()))
        handler.postDelayed({
                showDetailFragment(this) ; }, 300)



    }

    private fun showDetailFragment(dan: DownloadActivityNew) : Unit {
        val fragmentManager: FragmentManager = dan.getSupportFragmentManager()
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()


        // replace with a fixed tag keeps at most one detail fragment in frameLayout1 even if this
        // runs again.
        fragmentTransaction.replace(R.id.frameLayout1, dan.detailFragment, "task_detail")


        // commitAllowingStateLoss avoids an IllegalStateException when the delayed post runs after
        // the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss()


        // Runs the transaction at once, so the fragment is attached by the time this method
        // returns.
        fragmentManager.executePendingTransactions()

    }

    private fun showSearchFragment(dan: DownloadActivityNew) : Unit {
        val fragmentManager: FragmentManager = dan.getSupportFragmentManager()
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()


        // Follows the same pattern as the detail panel, in frameLayout2 with its own tag.
        fragmentTransaction.replace(R.id.frameLayout2, dan.searchFragment, "task_search")


        fragmentTransaction.commitAllowingStateLoss()


        fragmentManager.executePendingTransactions()

    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        when (message.what) {
            // create the next missing video thumbnail
            1000 -> generateThumbnails()
            // a thumbnail was written for the task with this tag
            1001 -> {
                val tag = message.obj as String
                categoryAdapter.getVideoFragment().onThumbnailReady(tag)
            }
            // This message is posted by updateExtractToastAlpha 3500 ms after the toast finishes
            // fading in.
            1002 -> hideExtractToast()
        }
    }

    public override fun onBackPressed() : Unit {
        // 0: category list, 1: detail panel, 2: search panel
        when (viewModel.total) {


            // On the list, back closes the screen only when isFragmentReady is false for the
            // current page; otherwise this branch does nothing.
            0 -> if ((!categoryAdapter.isFragmentReady(binding.viewPager.getCurrentItem()))) {
                setResult(RESULT_CANCELED)
                closeActivity()

            }


            1 -> {

                // Restores the page title that the panel title (-2 or -1) replaced.
                updateToolbar(binding.viewPager.getCurrentItem())
                toggleDetailPanel(false)
                // Detail content is cleared after the slide-out starts.
                detailFragment.hideAll()
            }


            2 -> {

                updateToolbar(binding.viewPager.getCurrentItem())
                toggleSearchPanel(false)
            }
        }
        // Every path ends with no panel open, so the next back press takes the state-0 branch.
        viewModel.total = 0

    }

    private fun onCategoryTabClick(dan:DownloadActivityNew, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) : Unit {
        // Out-of-range positions from the tab adapter are ignored.
        if ((position >= 0 && position < dan.viewModel.archives.size)) {
            val tabAdapter: DownloadCategoryTabAdapter = dan.categoryTabAdapter
            tabAdapter.currentCategory = dan.viewModel.archives.get(position).name
            tabAdapter.notifyDataSetChanged()
            // The pager change fires onPageSelected, which repeats the highlight update and
            // handles the title, counters and colors.
            dan.binding.viewPager.setCurrentItem(position, false)

        }

    }

    private fun closeActivity() : Unit {
        finish()
        // This exit animation is paired with the zoom-in used by start.
        overridePendingTransition(R.anim.h_idle, R.anim.h_down)

    }

    private fun retryAfterPermission(dan: DownloadActivityNew, task: DownloadEntry) : Unit {
        // Request code 10050 equals 0x2742, the value checked in the callback, so playback starts
        // only when this request comes back granted.
        dan.requestPermission(
            10050,
            object : BaseActivity.PermissionCallback {
                public override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                    if ((requestCode == 0x2742 && granted)) {
                            dan.playTask(task.item)


                    }


                }


            },
            android.Manifest.permission.SYSTEM_ALERT_WINDOW


        )

    }

    private fun doNothing() {
    }

    private fun playTask(task: DownloadItem) : Unit {


        val player: LgbPlayer = LgbPlayer.Companion.getInstance()
        // Starts playback when the player is idle or busy with another source; if the same file is
        // already playing, a toast is shown instead.
        if ((!player.isActive() || !player.isPlayingSource(task.file))) {

            // Passes the extra2 string, the file name, a SourceInfo built from the path and the
            // extra3 string, and the current orientation.
            player.playLocalFile(task.extras.getString("extra2", ""), File(task.file).getName(),
                SourceInfo(task.file, task.extras.getString("extra3", "")), resources.configuration.orientation)
            return

        }

        ToastUtils.showToastResource(this, R.string.toast0858)

    }

    /**
     * Writes a PNG frame next to the first queued video that has none yet,
     * then schedules itself again while tasks remain.
     */
    private fun generateThumbnails(
        ) : Unit {
        // The retriever is released in finally for every outcome.
        val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
        var media: DownloadEntry? = null
        var thumbPath: String? = null
        try {


            for (task in viewModel.items) {

                // Once a candidate is found, the rest of the loop is skipped, so one video is
                // handled per message.
                if (((media != null))) {
                    continue

                }

                try {
                    // A task whose folder is missing, or that already has its thumbnail, is left
                    // in the queue untouched.
                    val parent: File? = File(task.item.file).getParentFile()
                    if (((parent != null && parent.exists()))) {
                            // The thumbnail lives beside the video as the task tag plus .png, and
                            // that tag is later sent with message 1001.
                            val thumbFile: File = File(parent, (task.item.tag + ".png"))
                        if ((!thumbFile.exists())) {
                            media = task


                            thumbPath = thumbFile.getPath()


                        }


                    }

                } catch (e: Exception) {
                    // An error for one entry only skips that entry; the scan continues.
                    e.printStackTrace()
                }
            }

            if ((media != null && thumbPath != null && thumbPath.isNotEmpty())) {
                retriever.setDataSource(this, Uri.fromFile(File(media.item.file)))
                // getFrameAtTime with no time picks a representative frame; a null result writes
                // nothing and sends no 1001.
                val bitmap: Bitmap? = retriever.getFrameAtTime()
                if ((bitmap != null)) {
                    val thumbFile: File = File(thumbPath)
                    if ((!thumbFile.exists())) {
                        thumbFile.createNewFile()

                    }

                    // use closes the stream even when compression throws; PNG ignores the quality
                    // value of 100.
                    FileOutputStream(thumbFile).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }
                    // Tells the video page through message 1001, 300 ms later, which tag now has a
                    // thumbnail.
                    handler.sendMessageDelayed(
                            handler.obtainMessage(1001, media.item.tag),
                            300)


                }


            }

        } catch (e: Exception) {
            // Failures from reading or writing the frame end here, and finally still drops the
            // entry so the loop can move on.
            e.toString()
        } finally {
            retriever.release()
            if ((media != null)) {

                // The processed entry is dropped even after a failure, which keeps the next pass
                // from picking the same video again.
                viewModel.items.remove(media)

            }

            // Trace: the queue [A with png, B without, C without] handles B, then C, then finds
            // nothing, stops, and leaves A queued.
            if ((media != null && viewModel.items.isNotEmpty())) {
                handler.sendEmptyMessage(1000)

            }


        }

    }

    private fun showExtractToast() : Unit {
        // Cancels any pending hide, so a previous toast's timer cannot cut this one short.
        handler.removeMessages(1002)
        // The listener reads only the animated fraction (0 to 1 over 300 ms), not the animated
        // value.
        val animation: ValueAnimator = ValueAnimator.ofFloat(100.0f)
        binding.llExtractToast.setVisibility(View.VISIBLE)
        binding.llExtractToast.setAlpha(0.0f)
        // The button hides the toast at once and opens the extracted page.
        binding.button.setOnClickListener{
                (onExtractToastClick(this)) }

        animation.setDuration(300)
        animation.addUpdateListener{ (updateExtractToastAlpha(this, it)) }
        animation.start()

    }

    private fun onExtractToastClick(dan: DownloadActivityNew): Unit {
        // Dropping the timer first keeps the 3500 ms hide from starting a second fade.
        dan.handler.removeMessages(1002)

        dan.hideExtractToast()

        dan.showExtractedCategory()

    }

    private fun hideExtractToast() : Unit {
        // Runs a 300 ms fade driven by updateExtractToastFade, which ends with the toast gone.
        val animator: ValueAnimator = ValueAnimator.ofFloat(100.0f)
        animator.setDuration(300)
        animator.addUpdateListener { (updateExtractToastFade(this, it)) }
        animator.start()

    }

    private fun onBackClick(dan:DownloadActivityNew) {
        // The toolbar back arrow uses the same panel-aware logic as system back.
        dan.onBackPressed()

    }

    private fun onExitClick(dan:DownloadActivityNew) : Unit {
        // The exit button closes with RESULT_CANCELED regardless of any open panel.
        dan.setResult(RESULT_CANCELED)
        dan.closeActivity()

    }

    private fun onSettingClick(dan:DownloadActivityNew) : Unit {
        // Uses title -1 and state 1: settings reuse the detail panel, so back closes them like a
        // task detail.
        dan.updateToolbar(-1)
        dan.viewModel.total = 1
        dan.detailFragment.showSettings()
        dan.toggleDetailPanel(true)

    }

    private fun onSearchClick(dan: DownloadActivityNew) : Unit {
        dan.updateToolbar(dan.binding.viewPager.getCurrentItem())
        // State 2 makes back close the search panel; the search data is reloaded before the panel
        // slides in.
        dan.viewModel.total = 2
        dan.searchFragment.reloadSearchData()
        dan.toggleSearchPanel(true)

    }

    /**
     * Reads the per-category "new file" counters; the first tab shows their sum.
     */
    private fun refreshCategoryCounts() : Unit {
        var newCount : Int = 0
        var index : Int = 0
        while (index <8) {
            // Keys file_new_0 to file_new_7 in the default MMKV store feed tabs 1 to 8, and
            // missing keys count as 0.
            var count : Int = MMKV.defaultMMKV().getInt(("file_new_" + index),0)
            viewModel.archives.get((index + 1)).count = count
            newCount = (newCount + count)

            index = (index + 1)

        }
        // For example, counters 2, 0 and 3 with zeros elsewhere give tab 0 a count of 5.
        viewModel.archives.get(0).count = newCount
        // A single notify after all nine counts are set redraws the strip once.
        categoryTabAdapter.notifyDataSetChanged()

    }

    private fun toggleSearchPanel(show: Boolean) : Unit {
        if (show) {
            // A frame left INVISIBLE by the last slide-out is made visible before it slides back
            // in.
            if ((binding.flSearch.getVisibility() == View.INVISIBLE)) {
                binding.flSearch.setVisibility(View.VISIBLE)

            }

            // Both directions last 300 ms with ease-in-out, and only the animated fraction is
            // used.
            val showAnimator: ValueAnimator = ValueAnimator.ofFloat(100.0f)
            showAnimator.setDuration(300)
            showAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            showAnimator.addUpdateListener { (this.updateSearchSlideIn(this, it)) }
            showAnimator.start()

        }
        else if ((!show)) {
            // The hide animation leaves the frame INVISIBLE when it ends.
            val hideAnimator: ValueAnimator = ValueAnimator.ofFloat(100.0f)
            hideAnimator.setDuration(300)
            hideAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            hideAnimator.addUpdateListener { (this.updateSearchSlideOut(this, it)) }
            hideAnimator.start()

        }



    }

    public fun addTasks(categoryTaskList: List<DownloadEntry>) {
        // Entries pile into the shared queue; message 1000 starts a generateThumbnails pass that
        // reschedules itself while it keeps finding work.
        viewModel.items.addAll(categoryTaskList)

        handler.sendEmptyMessage(1000)

    }

    fun setEditMode(edit: Boolean) {
        // Edit mode changes the navigation bar color, so the color is reapplied right away.
        viewModel.running = edit
        applyNavigationBarColor()
    }

    fun openTask(task: DownloadEntry) {

        // Playback needs the draw-over-apps permission; without it, a popup that back presses and
        // outside touches cannot dismiss offers a retry through retryAfterPermission.
        if ((!Settings.canDrawOverlays(App.Companion.getContext()))) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(FloatPermissionView(this).setListeners ({ retryAfterPermission(this, task) }, { doNothing() }))
                .show()

        } else {

            // With the permission already granted, playback starts straight away.
            playTask(task.item)


        }


    }

    fun returnFilePath(path: String) {
        val resultIntent = Intent()

        resultIntent.putExtra("file_path", path)
        // Result code 20000 carries the chosen path under file_path before the screen closes.
        setResult(20000, resultIntent)
        closeActivity()

    }

    fun extractArchive(path:String, pass:String) {
        // The wait indicator stays up until handleExtractResult clears it.
        showWait(true, 0L)

        viewModel.extractArchive(path, pass) {


            // The callback gets an int result and routes it with the original path, so a password
            // retry targets the same archive.
            handleExtractResult(this, path, it)
        }



    }

    fun selectCategory(index:Int) {
        categoryAdapter.loadFragment(index)



    }

    fun promptExtractPassword(path:String) {
        // Uses permission request 10010; the callback starts extraction with an empty password
        // whatever isGranted holds, and a password is asked for only if the result is -3.
        requestImagesOrStoragePermission(  10010,  object : BaseActivity.PermissionCallback {

            override  fun dispatchPermissionResult(requestCode:Int,isGranted: Boolean){
                extractArchive(path, "")

            }

        })


    }

    fun openExtractedFiles() {
        // Opens ExtractedFilesActivity as a plain start, without a result.
        startActivity(Intent(this, ExtractedFilesActivity::class.java))

    }

    fun openFile(path: String) {
        FileOpener.open(this, path)
    }

    public fun showTaskDetail(task: DownloadEntry) {
        // Title -2 and state 1 pair with the back branch that slides this panel out and calls
        // hideAll.
        updateToolbar(-2)
        viewModel.total = 1
        detailFragment.showTask(task)
        toggleDetailPanel(true)

    }

    private fun toggleDetailPanel(show: Boolean) : Unit {
        if (show) {
            // Follows the same flow as toggleSearchPanel, applied to the detail frame.
            if ((binding.flDetail.getVisibility() == View.INVISIBLE)) {
                binding.flDetail.setVisibility(View.VISIBLE)

            }

            val showAnimator: ValueAnimator = ValueAnimator.ofFloat(100.0f)
            showAnimator.setDuration(300)
            showAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            showAnimator.addUpdateListener { (this.updateDetailSlideIn(this, it)) }
            showAnimator.start()

        }
        else if ((!show)) {
            val hideAnimator: ValueAnimator = ValueAnimator.ofFloat(100.0f)
            hideAnimator.setDuration(300)
            hideAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            hideAnimator.addUpdateListener { (this.updateDetailSlideOut(this, it)) }
            hideAnimator.start()

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDownloadProgress(event:DownloadProgressEvent) {

        // Progress goes only to the first page's fragment; a completed download also refreshes the
        // tab counters.
        categoryAdapter.getFragment0().handleProgress(event)
        if ((event.download.status === DownloadStatus.COMPLETED)) {
            refreshCategoryCounts()

        }


    }

    fun openFileExternally(file:File) {
        // NEW_TASK plus read permission on a FileProvider content URI lets the viewer app read the
        // file.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The authority is the package name plus .fileProvider, which must match the provider
        // declared for this app.
        intent.setData(FileProvider.getUriForFile(App.Companion.getContext(),
            (App.Companion.getContext().getPackageName() + ".fileProvider"), file))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            startActivity(intent)

        } catch (e: Exception) {
            // If no app handles ACTION_VIEW for this data, startActivity throws
            // ActivityNotFoundException, which is reported with a toast.
            ToastUtils.showToastResource(this, R.string.toast0371)
        }


    }

    /** Sets the window's navigation bar to getNavigationBarColor(). */
    private fun applyNavigationBarColor() {
        window.navigationBarColor = getNavigationBarColor()
    }

    fun getNavigationBarColor() : Int {
        // Colors be41/be38 apply outside edit mode and away from page 6, while edit mode or page 6
        // switch to be2/be1; each pair picks its first value in dark mode, so page 6 in light mode
        // gives be1.
        return ResourcesCompat.getColor(getResources(), (if (!viewModel.running && viewModel.position != 6)
            if (isDarkMode()) R.color.be41 else R.color.be38
        else if (isDarkMode()) R.color.be2 else R.color.be1), null)

    }

    /**
     * Restarts a finished task: m3u8 downloads are cleared and fetched again,
     * other downloads are re-queued.
     */
    fun handleCompletedTask(task: DownloadItem) {

        // A task counts as m3u8 when extra1 is m3u8 or the path ends with .m3u8.
        val isM3u8 = ("m3u8" == task.extras.getString("extra1", "")) || task.file.endsWith(".m3u8")
        val fileName: String = File(task.file).getName()
        val info = DownloadInfo()
        if (isM3u8) {

            // The name is the file name without its last extension, so Show.ep1.mp4 becomes
            // Show.ep1; m3u8 tasks keep only extra3 among the extras.
            info.new(task.url, "","", fileName.substringBeforeLast("."),"","",
                "" , task.extras.getString("extra3", ""))


        } else {

            info.new(task.url, "","", fileName.substringBeforeLast("."),"",
                task.extras.getString("extra1", ""), task.extras.getString("extra2", "") , task.extras.getString("extra3", ""))


        }

        if (isM3u8) {

            // The old m3u8 job is removed from the downloader service and the controller, and the
            // folder holding it is deleted in the background before a fresh download starts from
            // the url, name and extra3 held by the info.
            downloader.DownloadService.getInstance().remove(info.url)

            DownloadController.Companion.getOrCreate().removeById(task.id)
            val parent: String? = File(task.file).getParent()
            if ((parent != null)) {
                DownloadUtils.deleteFoldersAsync(mutableListOf(parent))

            }
            DownloadUtils.startM3u8Download(info.url, info.fileName, info.extra3)
            // The first page reloads to show the restarted entry.
            categoryAdapter.getFragment0().reload()
            return

        }

        // For other types, the old record is deleted and the same source is queued again as a new
        // task.
        DownloadController.Companion.getOrCreate().delete(task.id)

        DownloadController.Companion.getOrCreate().enqueueInfo(info)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadRestore(event: DownloadRestoreEvent) {
        // A restore event refreshes every page.
        categoryAdapter.refreshAll()

    }

    fun returnJumpChapter(chapterUrl:String?, bookUrl:String?) {
        // Both urls must be non-empty; otherwise a toast is shown and no result is set.
        if (((chapterUrl == null || chapterUrl.isEmpty())) || ((bookUrl == null || bookUrl.isEmpty()))) {
            ToastUtils.showToastResource(this, R.string.toast0275)
            return

        }

        val db = Intent().apply {
            putExtra("jump_chapter_url", chapterUrl)



            putExtra("jump_book_url", bookUrl) }
        // Result code 11061 returns both urls to the caller, and then the screen closes.
        setResult(11061, db)
        closeActivity()

    }

    fun isAutoRotateAllowed() : Boolean {
        // Returns false only on API 26 (Android 8.0).
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O

    }

    companion object {

        /**
         * Opens the download manager and waits for its result.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, DownloadActivityNew::class.java)
            // Uses request code 11060, so the caller's onActivityResult receives the codes this
            // screen sets, such as 20000, 11061 or RESULT_CANCELED.
            activity.startActivityForResult(intent, 11060)
            activity.overridePendingTransition(R.anim.v_zoom_in, R.anim.v_decel)
        }

    }




}
