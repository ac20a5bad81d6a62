/*
 * Creates a new folder in either the bookmark tree or the collect tree, under a parent folder that
 * the caller supplies or the user picks in FolderTreeActivity. Typed text and the chosen parent
 * live in AddFolderActivityModel, and DataViewModel does the lookups, inserts and uploads. On
 * save, the name's MD5 becomes the folder's self id. A one-shot lookup at the target level and
 * father rejects duplicates; otherwise the row is inserted. With an account present, the screen
 * finishes only after the upload result arrives. The caller gets an "action" extra, "back" or
 * "submit", plus the new entity under "data" on submit.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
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
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ActivityBookmarkNewFolderBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.viewmodel.DataViewModel
import app.util3.ToastUtils
import app.util2.DateUtils
import app.util3.DensityUtils
import app.util3.Md5Utils as HashUtil
import app.util2.ScreenUtils

class AddFolderActivity : BaseActivity() {

    companion object {
        /**
         * The bookmark flag chooses the save path: true writes to the bookmark table, false to the
         * collect table. The result reaches the caller's onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, parent: Folder, bookmark: Boolean) {
            val intent = Intent(activity, AddFolderActivity::class.java).apply {
                putExtra("parent", parent)
                putExtra("bookmark", bookmark)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: ActivityBookmarkNewFolderBinding
    /**
     * Form state is kept here so it survives recreation and can be put back into the views in
     * onResume.
     */
    private val folderModel by viewModels<AddFolderActivityModel>()
    private val dataModel by viewModels<DataViewModel>()

    override fun createContentView(layoutInflater: LayoutInflater): View {
        binding = ActivityBookmarkNewFolderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupToolbar(bundle: Bundle?) {
        super.setupToolbar(bundle)

        // 改变状态栏高度
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // The bar view is resized only when the real status bar is taller than 20dp; shorter bars
        // keep the layout's own height.
        if (statusBarHeight > DensityUtils.dpToPx(this, 20f)) {
            val layoutParams = binding.vStatusBar.layoutParams
            layoutParams.height = statusBarHeight
            binding.vStatusBar.layoutParams = layoutParams
        }

        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE

        // If "parent" is absent, targetFolder keeps the model's default. A missing "bookmark"
        // extra reads as false, which selects the collect path.
        val parent = intent.getParcelableExtra<Folder>("parent")
        parent?.let { folderModel.targetFolder = it }
        folderModel.isEditing = intent.getBooleanExtra("bookmark", false)

        // 顶部导航栏
        binding.tvSave.text = getString(R.string.save)
        binding.ivBack.setOnClickListener {
            finishWithResult(RESULT_CANCELED, "back", null)
        }
        binding.tvSave.setOnClickListener {
            if (folderModel.isEditing) submitBookmark()
            else submitCollect()
        }

        // 输入名称框
        binding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit is copied into the model, which submit and onResume both read. INVISIBLE
            // rather than GONE keeps the clear icon's space, so the field does not shift when it
            // appears.
            override fun afterTextChanged(editable: Editable?) {
                val folderName = editable.toString()
                binding.ivClear.visibility = if (folderName.isEmpty()) View.INVISIBLE else View.VISIBLE
                folderModel.folderName = folderName
            }

        })
        binding.etFolderName.requestFocus()
        binding.ivClear.setOnClickListener {
            binding.etFolderName.setText("")
        }

        // 父级目录选择
        binding.tvParentFolder.text = folderModel.targetFolder.title
        binding.llParentFolder.setOnClickListener {
            val intent = Intent(this, FolderTreeActivity::class.java)
            intent.putExtra("action", "select")
            intent.putExtra("type", if (folderModel.isEditing) "bookmark" else "collect")
            intent.putExtra("folder", folderModel.targetFolder)
            // 12010 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 12010)
        }
    }

    /**
     * An empty name shows a toast and stops here. The folder's level is one below its parent: a
     * parent at level 0 gives level 1. Its id is the MD5 of the name, so the same name under the
     * same parent yields the same id, and the lookup below catches that.
     */
    private fun submitBookmark() {
        if (folderModel.folderName.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.invalid_title)
            return
        }

        val self = HashUtil.md5(folderModel.folderName)
        val level = folderModel.targetFolder.level + 1
        val father = folderModel.targetFolder.self
        dataModel.getBookmarkByPosition(
            currentUserId(),
            level,
            father,
            HashUtil.md5(folderModel.folderName)
        ).observeOnce(this) {
            // observeOnce takes only the first emission. Null means nothing exists at this level,
            // father and id, so creation goes ahead; any result counts as a duplicate and shows a
            // toast.
            if (it == null) {
                val title = folderModel.folderName
                val url = folderModel.folderName
                val date = DateUtils.getCurrentDate()
                val time = DateUtils.getCurrentTime()
                val bookmark = Bookmark(
                    0,
                    currentUserId(),
                    self,
                    father,
                    level,
                    0,
                    title,
                    url,
                    "",
                    1,
                    date,
                    time
                )
                dataModel.insertBookmark(bookmark)
                // Signed in, the observer is registered before the upload starts. The screen then
                // closes on the first value bookmarkResults delivers, not right after the local
                // insert. The date is converted with dateToInt for the upload record.
                if (App.getAccount() != null) {
                    dataModel.bookmarkResults.observeOnce(this) {
                        finishWithResult(RESULT_OK, "submit", bookmark)
                    }
                    dataModel.uploadBookmarks(
                        listOf(
                            DBookmark(
                                bookmark.self,
                                bookmark.father,
                                bookmark.level,
                                bookmark.type,
                                bookmark.title,
                                bookmark.url,
                                0,
                                DateUtils.dateToInt(bookmark.date),
                                bookmark.time
                            )
                        )
                    )
                } else {
                    finishWithResult(RESULT_OK, "submit", bookmark)
                }
            } else {
                ToastUtils.showToastResource(this, R.string.invalid_duplicate_input)
            }
        }
    }

    /**
     * Mirrors submitBookmark for the collect table, with the same level, id and duplicate rules.
     * The Collect entity also carries a display field, which is forwarded into DCollect.
     */
    private fun submitCollect() {
        if (folderModel.folderName.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.invalid_title)
            return
        }

        val self = HashUtil.md5(folderModel.folderName)
        val level = folderModel.targetFolder.level + 1
        val father = folderModel.targetFolder.self
        dataModel.getCollectByPosition(
            currentUserId(),
            level,
            father,
            HashUtil.md5(folderModel.folderName)
        ).observeOnce(this) {
            if (it == null) {
                val title = folderModel.folderName
                val url = folderModel.folderName
                val date = DateUtils.getCurrentDate()
                val time = DateUtils.getCurrentTime()
                val collect = Collect(
                    0,
                    currentUserId(),
                    self,
                    father,
                    level,
                    0,
                    0,
                    title,
                    url,
                    "",
                    1,
                    date,
                    time
                )
                dataModel.insertCollect(collect)
                if (App.getAccount() != null) {
                    // As in the bookmark path, finishing waits for the first value of
                    // collectResults after the upload is requested.
                    dataModel.collectResults.observeOnce(this) {
                        finishWithResult(RESULT_OK, "submit", collect)
                    }
                    dataModel.uploadCollects(
                        listOf(
                            DCollect(
                                collect.self,
                                collect.father,
                                collect.level,
                                collect.type,
                                collect.display,
                                collect.title,
                                collect.url,
                                0,
                                DateUtils.dateToInt(collect.date),
                                collect.time
                            )
                        )
                    )
                } else {
                    finishWithResult(RESULT_OK, "submit", collect)
                }
            } else {
                ToastUtils.showToastResource(this, R.string.invalid_duplicate_input)
            }
        }
    }

    /**
     * "data" is added only when an entity exists, so the back button returns just the action. The
     * caller tells cancel from submit by the result code and "action".
     */
    private fun finishWithResult(code: Int, action: String, data: Parcelable?) {
        setResult(code, Intent().apply {
            putExtra("action", action)
            if (data != null) putExtra("data", data)
        })
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing "extra" leaves the current parent unchanged. When a
        // folder was picked, its fields are copied into a new Folder that becomes the parent.
        if (requestCode == 12010 && resultCode == Activity.RESULT_OK) {
            val extra = data?.getParcelableExtra<SelectFolderExtra>("extra")
            if (extra != null) folderModel.targetFolder =
                Folder(extra.folder.id, extra.folder.level, extra.folder.father, extra.folder.self, extra.folder.title)
        }
    }

    /**
     * onActivityResult runs before onResume, so a newly picked parent's title shows up here.
     * setText also fires afterTextChanged, which writes the same name back into the model. Empty
     * values are skipped so the views are not overwritten with blanks.
     */
    override fun onResume() {
        super.onResume()
        if (folderModel.folderName.isNotEmpty()) binding.etFolderName.setText(folderModel.folderName)
        if (folderModel.targetFolder.title.isNotEmpty()) binding.tvParentFolder.text =
            folderModel.targetFolder.title
    }
}
