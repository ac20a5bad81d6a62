/*
 * Hosts a download manager screen built on a ViewPager2 that users cannot swipe; its adapter
 * supplies a file-list fragment and a detail fragment, and the title bar and an overlay menu
 * switch between them. Tapping a task routes it by file extension to playback through
 * DownloadService, APK install, handing .mht paths back to the caller, an app-or-external-viewer
 * prompt, or an ACTION_VIEW intent. A task whose file is missing is queued again, after a
 * confirmation popup when the network type is not "WIFI". Thumbnails are made on the activity
 * handler: addTasks fills the view model's queue and posts 1000, each pass writes at most one PNG
 * and posts 1001 to refresh that row, then posts 1000 again while items remain. Results reach the
 * launcher through setResult codes 20000 and 11061 or RESULT_CANCELED.
 */
package com.solnevia.browser.download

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

import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2

import com.lxj.xpopup.XPopup
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.network.NetworkUtil
import com.solnevia.browser.startup.AppStartupHelper
import com.solnevia.browser.databinding.ActivityDownloadBinding
import com.solnevia.browser.install.ApkInstaller
import com.solnevia.browser.m3u8.M3u8Downloader
import com.solnevia.browser.page.DownloadTarget
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.player.DownloadService
import com.solnevia.browser.ui.popup.Download4GConfirmView
import com.solnevia.browser.ui.popup.FloatPermissionView
import com.solnevia.browser.ui.popup.OpenTipView
import com.solnevia.browser.ui.popup.ToastCenter
import com.lzy.okserver.download.DownloadTask
import com.tencent.mmkv.MMKV

import logging.Logger

import java.io.File
import java.io.FileOutputStream

class DownloadActivity : BaseActivity() {
    private lateinit var binding: ActivityDownloadBinding
    /**
     * Holds thumbnailQueue, which generateThumbnails drains across handler passes; a view model
     * from viewModels() outlives configuration changes, so a pending queue is kept across them.
     */
    private val viewModel: DownloadActivityModel by viewModels()
    /**
     * Created on first access; click handlers reach fileFragment and detailFragment through it,
     * and initViews attaches it to the pager.
     */
    val adapter: DownloadAdapter by lazy { DownloadAdapter(this) }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, DownloadActivity::class.java)
            // The launcher gets this activity's results under request code 11060: 20000 with
            // "file_path", 11061 with jump extras, or RESULT_CANCELED.
            activity.startActivityForResult(intent, 11060)
            // Slide-in from the bottom, matched by the slide-out in finishWithTransition.
            activity.overridePendingTransition(R.anim.from_bottom_in, 0)
        }
    }

    override val pageName: String
        get() = "download"

    override fun inflateContentView(layoutInflater: LayoutInflater): View {
        // binding is lateinit, so every listener and helper below depends on this having run
        // first.
        binding = ActivityDownloadBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Goes through onBackPressed, so from page 1 or 2 this returns to the list instead of
        // closing.
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        // Closes from any page, unlike the back button.
        binding.btnClose.setOnClickListener {
            setResult(RESULT_CANCELED)
            finishWithTransition()
        }
        binding.btnMenu.setOnClickListener {
            binding.rlDownloadMenu.visibility = View.VISIBLE
        }
        binding.llSearch.setOnClickListener {
            adapter.fileFragment.showSearch(true)
        }
        // Tapping the dimmed menu overlay itself dismisses it.
        binding.rlDownloadMenu.setOnClickListener {
            binding.rlDownloadMenu.visibility = View.GONE
        }
        binding.includeMenu.tvSettings.setOnClickListener {
            binding.rlDownloadMenu.visibility = View.GONE
            val fragment = adapter.detailFragment
            // Arguments are replaced on each open: type 0 here for settings, type 1 plus a tag in
            // showTaskDetail.
            fragment.arguments = Bundle().apply {
                putInt("type", 0)
            }
            binding.viewPager.setCurrentItem(1, true)
            // A searchMode of -1 keeps the search button hidden on the settings page.
            setTitleBarMode(true, "下载设置", -1)
        }
        binding.includeMenu.tvHide.setOnClickListener {
            binding.rlDownloadMenu.visibility = View.GONE
        }
        // Runs before the adapter is attached, so it happens before any pager page is created.
        AppStartupHelper.tryInitDownload()
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 2
        // With swiping off, pages change only through setCurrentItem in the settings menu,
        // showTaskDetail and onBackPressed.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    fun onTabState(state: Boolean) {

    }

    fun onTaskClicked(task: DownloadTask) {
        // A task with no recorded path cannot be opened or downloaded again, so only a toast is
        // shown.
        if (task.progress.filePath.isNullOrEmpty()) {
            ToastCenter.show(this, 2131886352)
            return
        }
        val file = File(task.progress.filePath)
        if (file.exists()) {
            // The extension is compared case-sensitively, so "clip.MP4" falls through to the
            // generic viewer branch instead of playback.
            when (file.extension) {
                "mp4", "3gp", "mkv", "mov", "m3u8" -> {
                    checkOverlayPermission(task)
                }
                "apk" -> {
                    ApkInstaller.install(this, file.path)
                }
                "mht" -> {
                    val intent = Intent()
                    intent.putExtra("file_path", file.path)
                    setResult(20000, intent)
                    finishWithTransition()
                }
                "txt", "epub" -> {
                    // Choice 0 means none stored, 1 means open externally and 2 means open in the
                    // app; the prompt appears on the first open or whenever no choice is stored.
                    val showTips = MMKV.defaultMMKV().getBoolean("open_tip_first", true)
                    val openChoice = MMKV.defaultMMKV().getInt("open_tip_choice", 0)
                    if (showTips || openChoice == 0) {
                        // The first-time flag is cleared before the popup shows, so dismissing it
                        // without picking leaves choice 0 and the next tap prompts again.
                        MMKV.defaultMMKV().putBoolean("open_tip_first", false)
                        XPopup.Builder(this).apply {
                            l(false)
                            offsetY((-resources.getDimension(R.dimen.dp_16)).toInt())
                            val popupView = OpenTipView(this@DownloadActivity).apply {
                                setOnChoiceListener({
                                    MMKV.defaultMMKV().putInt("open_tip_choice", 2)
                                    adapter.fileFragment.openInApp(task)
                                }, {
                                    MMKV.defaultMMKV().putInt("open_tip_choice", 1)
                                    openFileWithIntent(file)
                                })
                            }
                            asCustom(popupView)
                            popupView.show()
                        }
                    } else {
                        when (openChoice) {
                            1 -> { // open
                                openFileWithIntent(file)
                            }
                            else -> {
                                adapter.fileFragment.openInApp(task)
                            }
                        }
                    }
                }
                else -> {
                    openFileWithIntent(file)
                }
            }
        } else {
            // download
            if (NetworkUtil.getInstance(App.getInstance()).getNetworkType() == "WIFI") {
                startDownload(task)
            } else {
                XPopup.Builder(this).apply {
                    dismissOnBackPressed(false)
                    dismissOnTouchOutside(false)
                    offsetY((-resources.getDimension(R.dimen.dp_16)).toInt())
                    val popupView = Download4GConfirmView(this@DownloadActivity).apply {
                        setOnConfirmListener({
                            startDownload(task)
                        }, {

                        })
                    }
                    asCustom(popupView)
                    popupView.show()
                }
            }
        }
    }

    private fun openFileWithIntent(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.data = FileProvider.getUriForFile(App.getContext(), App.getContext().packageName + ".fileProvider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.data = Uri.fromFile(file)
        }
        // If no app handles the type, the exception is caught and a toast is shown in place of a
        // crash.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            ToastCenter.show(this, 2131886379)
        }
    }

    /**
     * On API 23 and above without overlay permission, playback waits for the permission flow;
     * below 23, or once granted, it starts at once.
     */
    fun checkOverlayPermission(task: DownloadTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(App.getContext())) {
                XPopup.Builder(this).apply {
                    dismissOnBackPressed(false)
                    dismissOnTouchOutside(false)
                    val popupView = FloatPermissionView(this@DownloadActivity).apply {
                        setOnPermissionListener({
                            this@DownloadActivity.requestPermission(10050, object : BaseActivity.PermissionCallback {
                                override fun onResult(requestCode: Int, granted: Boolean) {
                                    // Only a grant reported for request 10050 starts playback; a
                                    // denial or the popup's empty second callback leaves nothing
                                    // running.
                                    if (requestCode == 10050 && granted) {
                                        startDownloadTask(task)
                                    }
                                }
                            })
                        }, {

                        })
                    }
                    asCustom(popupView)
                    popupView.show()
                }
                // Returning here keeps playback from starting before the permission callback
                // reports a grant.
                return
            }
        }
        startDownloadTask(task)
    }

    private fun startDownloadTask(task: DownloadTask) {
        // When the service is already playing this same path, only a toast is shown and no second
        // play call is made.
        if (DownloadService.getInstance().isRunning() && DownloadService.getInstance().isPlaying(task.progress.filePath)) {
            ToastCenter.show(this, 2131886776)
            return
        }
        // extra2 and extra3 must hold Strings or null; null becomes an empty string, and any other
        // type makes the cast throw.
        DownloadService.getInstance().play((task.progress.extra2 ?: "") as String, task.progress.fileName, DownloadTarget(task.progress.filePath, (task.progress.extra3 ?: "") as String))
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1000 -> {
                generateThumbnails()
            }
            1001 -> {
                // For 1001, obj carries the task tag whose row needs its thumbnail reloaded.
                val tag = msg.obj as String
                adapter.fileFragment.refreshThumbnail(tag)
            }
            else -> {}
        }
    }

    // Creates a PNG preview for the first queued task without one, then schedules the next
    private fun generateThumbnails() {
        // A fresh retriever per pass, always released in the finally block.
        val thumbRetriever = MediaMetadataRetriever()
        var task: DownloadListItem? = null
        try {
            // Finds the first queued item whose PNG is missing; later items are still iterated but
            // cannot replace it.
            val iterator = viewModel.thumbnailQueue.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (task == null) {
                    // The thumbnail sits beside the download as folder/tag.png, e.g. folder "/d"
                    // with tag "abc" gives "/d/abc.png".
                    val filePath = item.task.progress.folder + "/" + item.task.progress.tag + ".png"
                    val file = File(filePath)
                    if (!file.exists()) {
                        task = item
                    }
                }
            }
            if (task != null) {
                thumbRetriever.setDataSource(this, Uri.fromFile(File(task.task.progress.filePath)))
                // Can be null for unreadable media; then nothing is written and no refresh is
                // posted, though the item is still dropped below.
                val bitmap = thumbRetriever.frameAtTime
                if (bitmap != null) {
                    val filePath = task.task.progress.folder + "/" + task.task.progress.tag + ".png"
                    val file = File(filePath)
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    FileOutputStream(file).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    }
                    val message = handler.obtainMessage(1001, task.task.progress.tag)
                    // The 300 ms delay comes before the list reloads the new image.
                    handler.sendMessageDelayed(message, 300)
                }
            }
        } catch (e: Exception) {
            Logger.log("thumb exception: $e")
        } finally {
            thumbRetriever.release()
            // The chosen item is removed even if decoding threw, so a bad file is not retried
            // forever; when no item lacked a thumbnail, the whole queue is cleared.
            if (task != null) {
                viewModel.thumbnailQueue.remove(task)
            } else {
                viewModel.thumbnailQueue.clear()
            }
            if (viewModel.thumbnailQueue.isNotEmpty()) {
                // Each pass handles one item, so three missing thumbnails take three chained
                // passes.
                handler.sendEmptyMessage(1000)
            }
        }
    }

    fun showTaskDetail(tag: String) {
        val fragment = adapter.detailFragment
        fragment.arguments = Bundle().apply {
            // The tag lets the detail fragment look up which task to show.
            putInt("type", 1)
            putString("tag", tag)
        }
        binding.viewPager.setCurrentItem(1, true)
        setTitleBarMode(true, "任务详情", -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 11063 with RESULT_OK, the returned URI is forwarded to a viewer with read
        // permission granted.
        if (requestCode == 11063 && resultCode == RESULT_OK) {
            Logger.log("download open: $data")
            val uri = data?.data
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.data = uri
            try {
                startActivity(intent)
            } catch (e: Exception) {
                ToastCenter.show(this, 2131886379)
            }
        }
    }

    fun jumpToChapter(chapter: String?, url: String?) {
        // Both values must be non-empty; otherwise the screen stays open and an error toast is
        // shown.
        if (chapter.isNullOrEmpty() || url.isNullOrEmpty()) {
            ToastCenter.show(this, R.string.download_error_message)
        } else {
            val data = Intent()
            data.putExtra("jump_chapter_url", chapter)
            data.putExtra("jump_book_url", url)
            // The caller gets result 11061 with the chapter under "jump_chapter_url" and the url
            // under "jump_book_url".
            setResult(11061, data)
            finishWithTransition()
        }
    }
    fun startDownload(task: DownloadTask) {
        // A task counts as video if extra1 is "m3u8" or its name ends in ".m3u8".
        val isVideo = ("m3u8" == task.progress.extra1) || task.progress.fileName.endsWith(".m3u8")
        val info = DownloadInfo()
        if (isVideo) {
            // For video only the URL, the name without its extension (e.g. "clip.m3u8" becomes
            // "clip") and extra3 are carried over; folder, extra1 and extra2 stay empty.
            info.setup(
                task.progress.url,
                "",
                "",
                task.progress.fileName.substringBeforeLast("."),
                "",
                "",
                "",
                (task.progress.extra3 ?: "") as String
            )
        } else {
            info.setup(
                task.progress.url,
                "",
                task.progress.folder,
                task.progress.fileName.substringBeforeLast("."),
                "",
                (task.progress.extra1 ?: "") as String,
                (task.progress.extra2 ?: "") as String,
                (task.progress.extra3 ?: "") as String
            )
        }
        if (isVideo) {
            // The old m3u8 job is cancelled and its task record and folder removed before a fresh
            // m3u8 task is queued, then the list is reloaded.
            M3u8Downloader.getInstance().cancel(info.url, false)
            task.remove(false)
            DownloadQueue.removeFolders(mutableListOf(task.progress.folder))
            DownloadQueue.addM3u8Task(info.url, info.fileName, info.extra3)
            adapter.fileFragment.refreshTasks()
        } else {
            // Plain files drop the old task with the true flag and are queued again as a new task
            // built from the same info.
            task.remove(true)
            DownloadQueue.addTask(info, true)
        }
    }

    override fun onBackPressed() {
        when (binding.viewPager.currentItem) {
            1 -> {
                // Pages 1 and 2 both return to the list and tell both fragments that the list is
                // shown again.
                binding.viewPager.setCurrentItem(0, true)
                adapter.fileFragment.onReturnToList()
                adapter.detailFragment.onLeave()
            }
            2 -> {
                binding.viewPager.setCurrentItem(0, true)
                adapter.fileFragment.onReturnToList()
                adapter.detailFragment.onLeave()
            }
            0 -> {
                // The file fragment can consume back first, e.g. to leave its own mode; only when
                // it declines does the activity close.
                if (!adapter.fileFragment.onBackPressed()) {
                    setResult(RESULT_CANCELED)
                    finishWithTransition()
                }
            }
        }
    }

    /**
     * With show true the info bar replaces the title bar, and the search button shows only when
     * searchMode is above 0; show false restores the default title but leaves the search button's
     * visibility as it was.
     */
    fun setTitleBarMode(show: Boolean, title: String, searchMode: Int) {
        if (show) {
            binding.rlTitleBar.visibility = View.GONE
            binding.rlInfoBar.visibility = View.VISIBLE
            binding.tvTitle.text = title
            binding.llSearch.visibility = if (searchMode > 0) View.VISIBLE else View.GONE
        } else {
            binding.rlTitleBar.visibility = View.VISIBLE
            binding.rlInfoBar.visibility = View.GONE
            binding.tvTitle.text = getString(R.string.download_list_title)
        }
    }

    fun addTasks(categoryTaskList: List<DownloadListItem>) {
        // Appends to the shared queue and starts a thumbnail pass through message 1000.
        viewModel.thumbnailQueue.addAll(categoryTaskList)
        handler.sendEmptyMessage(1000)
    }

    private fun finishWithTransition() {
        finish()
        // The slide-down exit matches the slide-in used in launch.
        overridePendingTransition(0, R.anim.to_bottom_out)
    }

}
