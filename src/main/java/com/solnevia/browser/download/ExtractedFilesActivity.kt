/*
 * Lets the user browse extracted files, starting at DownloadDirectories.getUnzipDir(), then open,
 * select and delete them. The view model's pathStack holds the current folder on top, and its
 * files list is the list the adapter shows. Tapping a folder pushes its path and back pops it;
 * each push or pop calls loadDirectory, which rebuilds the list and ends in exitSelectMode to
 * redraw. A long press turns on selection mode, with a bottom bar for delete and select-all. Files
 * open by extension in the video player, the APK installer, the reader or an external app.
 */
package com.solnevia.browser.download

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelLazy
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityUnzipFilesBinding
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.ui.popup.DeleteConfirmListener
import com.solnevia.browser.ui.popup.FileDeleteConfirmView
import com.solnevia.browser.ui.popup.OpenTipView
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.pages.SourceInfo
import com.lxj.xpopup.XPopup
import app.util3.showToastResource
import java.io.File

class ExtractedFilesActivity : BaseActivity() {

    /**
     * Built by hand from this activity's store and factory, and only created on the first
     * getViewModel() call.
     */
    private val viewModelLazy: Lazy<ExtractedFilesActivityModel> = ViewModelLazy(
        ExtractedFilesActivityModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    private lateinit var binding: ActivityUnzipFilesBinding

    private lateinit var adapter: ExtractedFilesAdapter

    /**
     * The loading flag is set by enterSelectMode and cleared by exitSelectMode, so it picks the
     * selection-mode colour. For example, in dark mode with selection on this gives
     * backgroundLight; with selection off it gives startProgress.
     */
    fun getNavigationBarColor() = ResourcesCompat.getColor(
        resources, when {
            getViewModel().loading -> if (this.isDarkMode()) R.color.backgroundLight else R.color.backgroundDark
            this.isDarkMode() -> R.color.startProgress
            else -> R.color.endProgress
        }, null
    )

    private fun applyNavigationBarColor() {
        window.navigationBarColor = getNavigationBarColor()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityUnzipFilesBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.browser_downloads_unzip_files)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        bindClickListeners()
        // The adapter gets the view model's files list itself, so loadDirectory can change that
        // list and then call notifyDataSetChanged to show it.
        adapter = ExtractedFilesAdapter(getViewModel().files, isDarkMode(), false)
        adapter.setOnItemClickListener { _, _, pos ->
            if (adapter.editMode) {
                adapter.toggleSelection(pos)
                updateSelectionUi()
            } else {
                // Guards against a position that is stale after the list was rebuilt.
                if (pos in getViewModel().files.indices) {
                    val f = getViewModel().files[pos]
                    // The types match loadDirectory: 1 is a plain file and 0 is a directory.
                    when (f.type) {
                        1 -> openFile(f)
                        0 -> {
                            getViewModel().pathStack.push(f.path)
                            loadDirectory()
                        }
                    }
                }
            }
        }

        adapter.setOnItemLongClickListener { _, _, pos ->
            if (!adapter.editMode) {
                enterSelectMode()
                // A long press also selects the pressed item
                adapter.toggleSelection(pos)
                updateSelectionUi()
            }
            // Returning true consumes the long press, so no normal click follows it.
            true
        }

        binding.recyclerList.layoutManager = WrapLinearLayoutManager(this)
        binding.recyclerList.adapter = adapter
        resetToRootDirectory()
    }

    private fun bindClickListeners() {
        binding.linearOne.setOnClickListener { onBackPressed() }
        binding.linearTwo.setOnClickListener {
            // Delete only runs with at least one item selected, which matches the dimmed,
            // unclickable state set in updateSelectionUi.
            if (adapter.editMode && adapter.selectedItems.isNotEmpty()) delete()
        }
        binding.linearThree.setOnClickListener {
            if (adapter.editMode) {
                adapter.toggleSelectAll()
                updateSelectionUi()
            }
        }
    }

    override fun onBackPressed() {
        if (adapter.editMode) {
            exitSelectMode()
            return
        }
        // A stack of one holds only the root folder, so back leaves the activity instead of going
        // up.
        if (getViewModel().pathStack.size == 1) {
            finish()
            return
        }
        getViewModel().pathStack.pop()
        loadDirectory()
    }

    private fun resetToRootDirectory() {
        getViewModel().pathStack.clear()
        getViewModel().pathStack.push(DownloadDirectories.getUnzipDir())
        loadDirectory()
    }

    private fun getViewModel(): ExtractedFilesActivityModel = viewModelLazy.value

    private fun loadDirectory() {
        val path = getViewModel().pathStack.peek()
        val folder = File(path)
        // Since a missing path is never a directory, this returns only when the path does not
        // exist. An existing path whose listFiles returns null leaves an empty list.
        if (!folder.exists() && !folder.isDirectory) return
        getViewModel().files.clear()
        val files = ArrayList<File>()
        try {
            // Hidden entries are skipped. If listing throws, whatever was gathered so far is kept.
            folder.listFiles()?.forEach { if (!it.isHidden) files.add(it) }
        } catch (e: Exception) {
            e.toString()
        }
        try {
            for (f in files) getViewModel().files.add(
                ScanFile(
                    if (f.isDirectory) 0 else 1,
                    if (f.isDirectory) {
                        // Folders report how many visible children they have; plain files report
                        // 0.
                        var count = 0
                        f.listFiles()?.forEach { if (!it.isHidden) count++ }
                        count
                    } else 0,
                    f.name,
                    f.path,
                    f.length(),
                    f.lastModified(),
                    f.extension
                )
            )
        } catch (_: Exception) {
        }
        // Sorts by type only, so directories (0) come before files (1). sortWith is stable, so
        // listFiles order is kept within each group: [b.txt, dirA, a.mp4] becomes [dirA, b.txt,
        // a.mp4].
        getViewModel().files.apply { if (size > 1) sortWith { a, b -> compareValues(a.type, b.type) } }
        // Also does the redraw for the new list, and leaves selection mode after every navigation
        // or delete.
        exitSelectMode()
    }

    private fun enterSelectMode() {
        getViewModel().loading = true
        adapter.editMode = true
        adapter.notifyDataSetChanged()
        binding.relativeOne.visibility = View.VISIBLE
        updateSelectionUi()
        applyNavigationBarColor()
    }

    private fun exitSelectMode() {
        getViewModel().loading = false
        adapter.editMode = false
        adapter.notifyDataSetChanged()
        binding.relativeOne.visibility = View.GONE
        updateSelectionUi()
        applyNavigationBarColor()
    }

    private fun updateSelectionUi() {
        if (!adapter.editMode) return
        binding.linearTwo.isClickable = adapter.selectedItems.isNotEmpty()
        // With nothing selected the delete button fades to 30% opacity.
        binding.linearTwo.alpha = if (adapter.selectedItems.isNotEmpty()) 1f else 0.3f
        if (adapter.isAllSelected) {
            binding.textFourth.text = getText(R.string.webView_bottomBar_allItem_cancel)
            binding.thirdImage.setImageResource(R.drawable.icon_choose)
        } else {
            binding.textFourth.text = getText(R.string.browser_bottomBar_allItem)
            binding.thirdImage.setImageResource(R.drawable.icon_choose_no)
        }
        // Shows a prompt when the selection is empty, otherwise a formatted count of the selected
        // items.
        binding.textSecond.text = if (adapter.selectedItems.isEmpty()) resources.getString(R.string.browser_bottomBar_selectOne)
        else resources.getString(R.string.browser_bottomBar_selectAn, adapter.selectedItems.size)
    }

    private fun delete() {
        // The negative offset moves the popup up by the x320float dimension, and it can't be
        // dismissed by tapping outside.
        XPopup.Builder(this).dismissOnTouchOutside(false).offsetY(-resources.getDimension(R.dimen.x320float).toInt())
            .asCustom(FileDeleteConfirmView(this, object : DeleteConfirmListener {
                override fun onConfirm(alsoDeleteFile: Boolean) {
                    deleteSelectedFiles()
                }
            })).show()
    }

    private fun deleteSelectedFiles() {
        // The wait indicator stays up until the view model's callback runs. That callback hides it
        // and reloads, which also leaves selection mode.
        this.showWait(true, 0L)
        getViewModel().deleteFiles(adapter.selectedItems) {
            this.showWait(false)
            loadDirectory()
        }
    }

    private fun openFile(file: ScanFile) {
        // Matching uses exact, case-sensitive strings, so an extension such as "MP4" goes to the
        // external app branch.
        when (file.extension) {
            "3gp", "mov", "mkv", "mp4", "m3u8" -> playVideo(file)
            "apk" -> openApk(file)
            "txt", "epub" -> {
                // Check Tip
                val first = MMKV.defaultMMKV().getBoolean("open_tip_first", true)
                // 0 means no choice is stored, 1 means external app and 2 means reader, as written
                // by the popup listeners below.
                val choice = MMKV.defaultMMKV().getInt("open_tip_choice", 0)

                // The stored choice is used only after the first prompt. If the popup was closed
                // without a pick, choice stays 0 and the popup appears again next time.
                if (!first && choice != 0) {
                    // Already asked and chosen
                    if (choice == 1) openWithExternalApp(file)
                    else openInReader(file)
                    return
                }

                // Show Popup
                MMKV.defaultMMKV().putBoolean("open_tip_first", false)
                // Back can't close this popup.
                XPopup.Builder(this).dismissOnBackPressed(false)
                    .offsetY(-resources.getDimension(R.dimen.x320float).toInt())
                    .asCustom(OpenTipView(this).setListeners({
                        // Selected Reader
                                                      MMKV.defaultMMKV().putInt("open_tip_choice", 2)
                                                      openInReader(file)
                    }, {
                        // Selected External
                                                      MMKV.defaultMMKV().putInt("open_tip_choice", 1)
                                                      openWithExternalApp(file)
                    })).show()
            }

            else -> openWithExternalApp(file)
        }
    }

    fun openInReader(file: ScanFile) {
        val intent = Intent(this, ReadingActivity::class.java)
        // The in-app reader gets a plain file URI, while external apps get a content URI below.
        intent.data = Uri.fromFile(File(file.path))
        startActivity(intent)
    }

    fun openWithExternalApp(file: ScanFile) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is set because the target is another app's activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // getUriForFile throws if this authority has no matching provider or the path is outside
        // the provider's configured paths.
        intent.data = FileProvider.getUriForFile(App.getContext(), "${App.getContext().packageName}.fileProvider", File(file.path))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // When no app can handle the type, the exception is caught and a toast is shown.
            startActivity(intent)
        } catch (_: Exception) {
            showToastResource(R.string.download_file_openFail2)
        }
    }

    fun openApk(file: ScanFile) = ApkInstaller.install(this, file.path)

    private fun playVideo(file: ScanFile) {
        // If the player is already active on this same path, nothing restarts and the user gets a
        // toast.
        if (LgbPlayer.getInstance().isActive() && LgbPlayer.getInstance().isPlayingSource(file.path)) {
            showToastResource(R.string.player_playingInList)
            return
        }
        // The current screen orientation is passed to the player.
        LgbPlayer.getInstance().playLocalFile("", file.name, SourceInfo(file.path, ""), resources.configuration.orientation)
    }
}
