/*
 * Lets the user rename a folder and pick the folder shown as its parent, in bookmark mode or
 * collect mode depending on the boolean "bookmark" extra. The companion start() packs the extras,
 * and setupToolbar copies them into the activity-scoped AddFolderActivityModel and wires the
 * views. A text watcher keeps the model's folderName in step with the edit field. Saving calls the
 * matching rename on DataViewModel, whose callback ends the activity with a result. Choosing a
 * parent opens FolderTreeActivity, and its result replaces targetFolder, which onResume then
 * shows.
 */
package com.solnevia.browser.bookmark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.AddFolderActivityModel
import com.solnevia.browser.databinding.ActivityBookmarkNewFolderBinding
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.viewmodel.DataViewModel
import app.util3.ToastUtils
import app.util3.DensityUtils
import app.util2.ScreenUtils

class EditFolderActivity : BaseActivity() {

    /**
     * Assigned in createContentView; every other use of the views assumes that has already run.
     */
    private lateinit var binding: ActivityBookmarkNewFolderBinding

    /**
     * Scoped to this activity through viewModels(), so the name, folders and mode survive
     * configuration changes that recreate the views.
     */
    private val folderModel: AddFolderActivityModel by viewModels()
    private val dataViewModel: DataViewModel by viewModels()

    /**
     * The returned intent always carries "action", and "data" is added only when non-null; every
     * caller here passes null, so callers only ever see the action.
     */
    private fun finishWithResult(code: Int, action: String, data: Parcelable?) {
        setResult(code, Intent().also {
            it.putExtra("action", action)
            if (data != null) {
                it.putExtra("data", data)
            }
        })
        finish()
    }

    private fun onBackClick(v: View) {
        finishWithResult(Activity.RESULT_CANCELED, "back", null)
    }

    /**
     * isEditing picks the store, so a bookmark-mode screen never writes to the collect folders.
     */
    private fun onConfirmClick(v: View) {
        if (folderModel.isEditing) {
            saveBookmarkFolder()
        } else {
            saveCollectFolder()
        }
    }

    private fun onClearNameClick(v: View) {
        binding.etFolderName.setText("")
    }

    /**
     * Asks for the first page of children one level below parentFolder; observeOnce reacts to a
     * single emission, so later data changes do not reopen the tree.
     */
    private fun onSelectParentClick(v: View) {
        val folderModel = folderModel
        val dataViewModel = dataViewModel

        if (folderModel.isEditing) {
            val folder = folderModel.parentFolder
            dataViewModel
                .getBookmarkPage(currentUserId(), folder.level + 1, folder.self, 0, 10)
                .observeOnce(this) { openFolderTreeForBookmark(it) }
        } else {
            val folder = folderModel.parentFolder
            dataViewModel
                .getCollectPageByFather(currentUserId(),  folder.level + 1, folder.self, 0, 10)
                .observeOnce(this) { openFolderTreeForCollect(it) }
        }
    }

    /**
     * Launches FolderTreeActivity for selection under request code 12010, which onActivityResult
     * matches; "type" comes from isEditing.
     */
    private fun openFolderTreeForBookmark(it: List<*>) {
        val folderListCount = it.size
        if (folderListCount > 0) {
            ToastUtils.showToastResource(this, R.string.toast_no_folder)
            return
        }

        val intent = Intent(this, FolderTreeActivity::class.java)
        intent.putExtra("action", "select")
        intent.putExtra("type", if (folderModel.isEditing) "bookmark" else "collect")
        intent.putExtra("folder", folderModel.targetFolder)
        startActivityForResult(intent, 12010)
    }

    private fun openFolderTreeForCollect(it: List<*>) {
        val folderListCount = it.size
        if (folderListCount > 0) {
            ToastUtils.showToastResource(this, R.string.toast_no_folder)
            return
        }

        val intent = Intent(this, FolderTreeActivity::class.java)
        intent.putExtra("action", "select")
        intent.putExtra("type", if (folderModel.isEditing) "bookmark" else "collect")
        intent.putExtra("folder", folderModel.targetFolder)
        startActivityForResult(intent, 12010)
    }

    /**
     * An empty name is rejected before the spinner is shown, so no wait state is left open; the
     * rename callback clears it.
     */
    private fun saveBookmarkFolder() {
        val folderName = folderModel.folderName
        val folderNameCount = folderName.length
        if (folderNameCount == 0) {
            ToastUtils.showToastResource(this, R.string.toast_folder_name_is_null)
            return
        }

        showWait(true)
        dataViewModel.renameBookmarkFolder(currentUserId(), folderModel.parentFolder, folderModel.targetFolder, folderName) {
            onBookmarkSaved(it)
        }
    }

    /**
     * Example: 1 finishes with RESULT_OK, 0 finishes with RESULT_CANCELED, and -1 keeps the screen
     * open with a toast; any other value only hides the spinner.
     */
    private fun onBookmarkSaved(result: Int) {
        showWait(false)

        when (result) {
            0 -> {
                finishWithResult(Activity.RESULT_CANCELED, "back", null)
            }
            1 -> {
                finishWithResult(Activity.RESULT_OK, "back", null)
            }
            -1 -> {
                ToastUtils.showToastResource(this, R.string.toast_rename_failure)
            }
        }
    }

    /**
     * Same flow as saveBookmarkFolder, but through renameCollectFolder and onCollectSaved.
     */
    private fun saveCollectFolder() {
        val folderName = folderModel.folderName
        val folderNameCount = folderName.length
        if (folderNameCount == 0) {
            ToastUtils.showToastResource(this, R.string.toast_folder_name_is_null)
            return
        }

        showWait(true)
        dataViewModel.renameCollectFolder(currentUserId(), folderModel.parentFolder, folderModel.targetFolder, folderName) {
            onCollectSaved(it)
        }
    }

    private fun onCollectSaved(result: Int) {
        showWait(false)

        when (result) {
            0 -> {
                finishWithResult(Activity.RESULT_CANCELED, "back", null)
            }
            1 -> {
                finishWithResult(Activity.RESULT_OK, "back", null)
            }
            -1 -> {
                ToastUtils.showToastResource(this, R.string.toast_rename_failure)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkNewFolderBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // Stretch the status bar placeholder when the real status bar is taller than 20dp
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        val defStatusBarHeight = DensityUtils.dp2px(this, 20f)
        if (statusBarHeight > defStatusBarHeight) {
            // Assigning layoutParams back to the view makes it lay out again; changing the height
            // field alone would not.
            binding.vStatusBar.layoutParams.apply {
                height = statusBarHeight
                binding.vStatusBar.layoutParams = this
            }
        }

        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE

        // The "folder" extra becomes parentFolder and supplies the starting name, and "parent"
        // becomes targetFolder; a missing extra leaves the model's current value.
        val intent = intent
        val folder = intent.getParcelableExtra<Folder>("folder")
        if (folder != null) {
            folderModel.parentFolder = folder
            folderModel.folderName = folder.title
        }
        val parent = intent.getParcelableExtra<Folder>("parent")
        if (parent != null) {
            folderModel.targetFolder = parent
        }
        // Defaults to false, so a launch without this extra runs in collect mode.
        folderModel.isEditing = intent.getBooleanExtra("bookmark", false)

        binding.ivBack.setOnClickListener(::onBackClick)

        binding.tvSave.setOnClickListener(::onConfirmClick)

        // Registered before the setText below so that the initial title also reaches folderName
        // and the clear icon.
        binding.etFolderName.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val folderName = s.toString()
                // The clear icon uses INVISIBLE rather than GONE, so it keeps its space and the
                // row does not shift while typing.
                binding.ivClear.visibility = if (folderName.isEmpty()) View.INVISIBLE else View.VISIBLE
                folderModel.folderName = folderName
            }
        })

        // Triggers afterTextChanged, which writes this title into folderModel.folderName.
        binding.etFolderName.setText(folderModel.parentFolder.title)

        binding.ivClear.setOnClickListener(::onClearNameClick)

        binding.tvParentFolder.text = folderModel.targetFolder.title

        binding.llParentFolder.setOnClickListener(::onSelectParentClick)
    }

    /**
     * Android delivers this before onResume, so the new targetFolder is shown by onResume when the
     * tree screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 12010 && resultCode == Activity.RESULT_OK) {
            val extra = data?.getParcelableExtra<SelectFolderExtra>("extra")
            folderModel.targetFolder = Folder(extra?.folder?.id!!, extra.folder!!.level, extra.folder!!.father, extra.folder!!.self, extra.folder!!.title)
        }
    }

    override fun onResume() {
        super.onResume()
        // Pushes the model back into the views after recreation or a return; the setText runs the
        // watcher again and writes the same name back.
        val folderNameCount = folderModel.folderName.length
        if (folderNameCount > 0) {
            binding.etFolderName.setText(folderModel.folderName)
        }
        if (folderModel.targetFolder.title.isNotEmpty()) {
            binding.tvParentFolder.text = folderModel.targetFolder.title
        }
    }

    companion object {

        /**
         * Callers get the outcome through their own onActivityResult with the requestCode they
         * pass, as set by finishWithResult.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            folder: Folder,
            parent: Folder,
            isBookmark: Boolean
        ) {
            val intent = Intent(activity, EditFolderActivity::class.java)
            intent.putExtra("folder", folder)
            intent.putExtra("parent", parent)
            intent.putExtra("bookmark", isBookmark)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
