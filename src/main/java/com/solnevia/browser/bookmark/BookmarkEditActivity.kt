/*
 * Edits one bookmark's title, URL and parent folder, can also add it to the home collects and to
 * the reading list, and then returns the result to the caller. setupToolbar copies the launch
 * extras into BookmarkEditActivityModel, binds the inputs and toggle rows to that model, and
 * observes DataViewModel to find whether the URL is already collected or already in the reading
 * list. Saving runs as one fixed chain: validateAndSubmit, then addSubmit, finishSaving,
 * queryCollect, queryReading and submitBookmark. When an account is signed in, each step waits for
 * the previous lookup or upload result before it goes on. The model is the state that all these
 * steps share, and it outlives configuration changes, which onResume relies on to refill the
 * views.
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
import activitytrack.ErrorReporter
import app.util2.DateUtils
import app.util3.DensityUtils
import app.util3.Md5Utils as HashUtil
import app.util2.ScreenUtils
import app.util3.ToastUtils
import app.util3.UrlUtils
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.BookmarkEditActivityModel
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.databinding.ActivityBookmarkEditBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DReading
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.viewmodel.DataViewModel

class BookmarkEditActivity : BaseActivity() {
    /**
     * Starts the editor for a result. The caller gets its requestCode back with RESULT_OK and
     * action "submit" plus the saved bookmark, or with RESULT_CANCELED and action "back".
     */
    companion object Launcher {
        fun start(
            activity: Activity,
            requestCode: Int,
            folder: Folder,
            bookmark: Bookmark
        ) {
            Intent(activity, BookmarkEditActivity::class.java).run {
                putExtra("folder", folder)
                putExtra("bookmark", bookmark)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Holds the bookmark being edited, the typed title and url, the chosen parent folder and the
     * toggle flags that every save step reads.
     */
    private val editModel by viewModels<BookmarkEditActivityModel>()

    /**
     * Does the lookups, local inserts and uploads. Upload outcomes come back through
     * collectResults, readingResults and bookmarkResults, which the save chain waits on.
     */
    private val dataModel by viewModels<DataViewModel>()

    private lateinit var binding: ActivityBookmarkEditBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkEditBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // Stretch the top view to the status bar's height when it exceeds 20dp
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // The divider only grows, never shrinks. For example, a 72px status bar against 20dp at
        // density 3 (60px) sets the divider height to 72.
        val shortHeight = DensityUtils.dpToPx(this, 20f)
        if (statusBarHeight > shortHeight) {
            binding.secondDivider.run {
                layoutParams = layoutParams.apply {
                    height = statusBarHeight
                }
            }
        }

        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE

        // urlLabel and urlRow both cancel without saving, while deleteText starts validation and
        // saving.
        binding.urlLabel.setOnClickListener {
            finishWithResult(Activity.RESULT_CANCELED, "back")
        }
        binding.deleteText.setOnClickListener {
            validateAndSubmit()
        }
        binding.urlRow.setOnClickListener {
            finishWithResult(Activity.RESULT_CANCELED, "back")
        }
        // A missing extra leaves the matching model field as it was. The bookmark's own title and
        // url seed the editable copies, so the stored values stay unchanged until a save succeeds.
        intent.getParcelableExtra<Folder>("folder")?.let { folder ->
            editModel.parentFolder = folder
        }
        intent.getParcelableExtra<Bookmark>("bookmark")?.let { bookmark ->
            editModel.bookmark = bookmark
            editModel.title = bookmark.title
            editModel.url = bookmark.url
        }

        // Title input and its clear button
        binding.titleInput.setText(editModel.title)
        binding.titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Every edit goes straight into the model, so validateAndSubmit and onResume read what
            // is typed. INVISIBLE rather than GONE keeps the clear button's space in the layout.
            override fun afterTextChanged(p0: Editable?) {
                val s = p0.toString()
                editModel.title = s
                binding.clearTitleButton.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })
        binding.clearTitleButton.setOnClickListener {
            binding.titleInput.setText("")
        }

        // Url input and its clear button
        binding.urlInput.setText(editModel.url)
        binding.urlInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                val s = p0.toString()
                editModel.url = s
                binding.clearUrlButton.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })
        binding.clearUrlButton.setOnClickListener {
            binding.urlInput.setText("")
        }

        // Parent folder title
        binding.tagLabel.text = editModel.parentFolder.title

        binding.noteRow.setOnClickListener {
            // Opens the folder tree in select mode for bookmarks. The request code 12010 must
            // match the check in onActivityResult, or the chosen folder is ignored.
            Intent(this, FolderTreeActivity::class.java).run {
                putExtra("action", "select")
                putExtra("type", "bookmark")
                putExtra("folder", editModel.parentFolder)
                startActivityForResult(this, 12010)
            }
        }

        binding.folderRow.setOnClickListener {
            // Toggles whether saving adds a collect entry. The collect observer below makes this
            // row unclickable once an entry already exists.
            editModel.isTitleValid = !editModel.isTitleValid
            binding.folderCheckBox.isChecked = editModel.isTitleValid
        }
        binding.nameRow.setOnClickListener {
            editModel.isUrlValid = !editModel.isUrlValid
            binding.favoriteCheckBox.isChecked = editModel.isUrlValid
        }

        // Looks one level below homeCollects: if homeCollects is at level 1, the query uses level
        // 2. It uses the URL as it was at setup, so later URL edits do not re-query.
        val liveData = dataModel.getCollectByUrl(
            currentUserId(),
            DefaultBookmarks.homeCollects.level + 1,
            editModel.url
        )
        liveData.observe(this) {
            // isNew is true when a collect already exists for the URL. The row is locked and the
            // checkbox dimmed, so queryCollect skips the insert.
            editModel.isNew = it != null
            binding.folderCheckBox.isChecked = editModel.isNew
            if (editModel.isNew) {
                binding.folderRow.isClickable = false
                binding.folderCheckBox.alpha = 0.5f
            }

            // Nested so the reading lookup starts only after the collect result. isChanged is true
            // when the URL is already in the reading list, which locks nameRow and makes
            // queryReading skip the insert.
            val readingLiveData = dataModel.getReadingByUrl(currentUserId(), editModel.url)
            readingLiveData.observe(this) { entity ->
                editModel.isChanged = entity != null
                binding.favoriteCheckBox.isChecked = editModel.isChanged
                if (editModel.isChanged) {
                    binding.nameRow.isClickable = false
                    binding.favoriteCheckBox.alpha = 0.5f
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick carrying an "extra" changes the folder. Its fields are copied into
        // a new Folder, and onResume shows its title.
        if (requestCode == 12010 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<SelectFolderExtra>("extra")?.let { newFolder ->
                editModel.parentFolder = newFolder.folder.let {
                    Folder(it.id, it.level, it.father, it.self, it.title)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refills the inputs from the model after recreation or after returning from the picker.
        // setText fires the watchers, which write the same value back. Empty values are skipped,
        // leaving the field as it is.
        if (editModel.title.isNotEmpty()) {
            binding.titleInput.setText(editModel.title)
        }
        if (editModel.url.isNotEmpty()) {
            binding.urlInput.setText(editModel.url)
        }
        if (editModel.parentFolder.title.isNotEmpty()) {
            binding.tagLabel.text = editModel.parentFolder.title
        }
        // Each checkbox is shown checked if an entry already exists or if the user switched it on.
        binding.folderCheckBox.isChecked = editModel.isNew || editModel.isTitleValid
        binding.favoriteCheckBox.isChecked = editModel.isChanged || editModel.isUrlValid
    }

    /**
     * Adds a home collect only when none was found at setup and the user checked the box. Every
     * branch ends in queryReading, so the chain always goes on to the reading step and then to
     * finishing.
     */
    private fun queryCollect(bookmark: Bookmark) {
        if (!editModel.isNew && editModel.isTitleValid) {
            // The collect key is the MD5 of the URL, the same derivation used for a bookmark's
            // self when its URL changes.
            val url = HashUtil.md5(bookmark.url)
            val level = DefaultBookmarks.homeCollects.level + 1
            val father = DefaultBookmarks.homeCollects.self
            dataModel.getCollectByPosition(currentUserId(), level, father, url).observeOnce(this) {
                if (it == null) {
                    val entity = Collect(
                        id = 0,
                        phone = currentUserId(),
                        self = url,
                        father = father,
                        level = level,
                        type = bookmark.type,
                        display = 1,
                        title = UrlUtils.removeWhitespace(bookmark.title),
                        url = bookmark.url,
                        domain = UrlUtils.getHost2(bookmark.url),
                        status = 1,
                        date = DateUtils.today(),
                        time = DateUtils.now()
                    )
                    dataModel.insertCollect(entity)
                    // upload data
                    if (App.getAccount() != null) {
                        // The result observer is registered before the upload starts so the
                        // outcome is not missed. The chain continues to queryReading only once
                        // that result arrives.
                        dataModel.collectResults.observeOnce(this) { results ->
                            queryReading(bookmark)
                        }
                        val collect = DCollect(
                            self = entity.self,
                            father = entity.father,
                            level = entity.level,
                            kind = entity.type,
                            display = entity.display,
                            title = entity.title,
                            url = entity.url,
                            removed = 0,
                            updateDate = DateUtils.toDayInt(entity.date),
                            updateTime = entity.time
                        )
                        dataModel.uploadCollects(listOf(collect))
                    } else {
                        queryReading(bookmark)
                    }
                } else {
                    // A collect already at this position is reported through ErrorReporter, and
                    // saving still continues.
                    ErrorReporter.report(this)
                    queryReading(bookmark)
                }
            }
        } else {
            queryReading(bookmark)
        }
    }

    private fun queryReading(bookmark: Bookmark) {
        // Adds a reading entry only when none existed at setup and the user checked the box. Every
        // branch ends in submitBookmark.
        if (!editModel.isChanged && editModel.isUrlValid) {
            dataModel.getReadingByUrl(currentUserId(), bookmark.url).observeOnce(this) {
                if (it == null) {
                    val entity = Reading(
                        id = 0,
                        title = UrlUtils.removeWhitespace(bookmark.title),
                        url = bookmark.url,
                        time = DateUtils.now(),
                        phone = currentUserId(),
                        type = bookmark.type,
                        status = 1
                    )
                    dataModel.insertReading(entity)
                    // upload data
                    if (App.getAccount() != null) {
                        // Waits for the reading upload result before finishing, in the same way as
                        // the collect step.
                        dataModel.readingResults.observeOnce(this) { results ->
                            submitBookmark(bookmark)
                        }
                        val reading = DReading(
                            kind = entity.type,
                            title = entity.title,
                            url = entity.url,
                            removed = 0,
                            updateDate = DateUtils.toDayInt(DateUtils.today()),
                            updateTime = entity.time
                        )
                        dataModel.uploadReadings(listOf(reading))
                    } else {
                        submitBookmark(bookmark)
                    }
                } else {
                    submitBookmark(bookmark)
                }
            }
        } else {
            submitBookmark(bookmark)
        }
    }

    private fun submitBookmark(bookmark: Bookmark) {
        finishWithResult(Activity.RESULT_OK, "submit", bookmark)
    }

    /**
     * Packs the action string and, if given, the parcelable into the result intent, then closes
     * the screen.
     */
    private fun finishWithResult(resultCode: Int, action: String, data: Parcelable? = null) {
        val intent = Intent().apply {
            putExtra("action", action)
            data?.let { putExtra("data", it) }
        }
        setResult(resultCode, intent)
        finish()
    }

    private fun finishSaving() {
        // Uses the same bookmark object that validateAndSubmit changed, so the collect and reading
        // entries get the new title and URL.
        val bookmark = editModel.bookmark
        queryCollect(bookmark)
    }

    /**
     * Appends the live record (removed = 0) after any removal record. A move therefore uploads
     * [old removed, new], and a plain edit uploads only [new]. The local row is updated before the
     * upload.
     */
    private fun addSubmit(submits: MutableList<DBookmark>, bookmark: Bookmark) {
        submits.add(
            DBookmark(
                self = bookmark.self,
                father = bookmark.father,
                level = bookmark.level,
                kind = bookmark.type,
                title = bookmark.title,
                url = bookmark.url,
                removed = 0,
                updateDate = DateUtils.toDayInt(bookmark.date),
                updateTime = bookmark.time
            )
        )
        dataModel.updateBookmark(bookmark)

        // region upload data
        if (App.getAccount() != null) {
            // With an account signed in, finishSaving waits for the bookmark upload result.
            // Without one, it runs at once.
            dataModel.bookmarkResults.observeOnce(this) {
                finishSaving()
            }
            dataModel.uploadBookmarks(submits)
            // endregion
        } else {
            finishSaving()
        }
    }

    private fun validateAndSubmit() {
        // Checks are done in order: title, then URL presence, then URL format. The first failure
        // shows its toast and stops, so nothing is saved.
        if (editModel.title.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.tips_shortcut_title_null)
        } else if (editModel.url.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.tips_shortcut_url_null)
        } else if (!UrlUtils.isValidUrl(editModel.url)) {
            ToastUtils.showToastResource(this, R.string.tips_shortcut_url_invalid)
        } else {
            val bookmark = editModel.bookmark
            val submits = mutableListOf<DBookmark>()
            // modify the main properties of the bookmark
            bookmark.title = UrlUtils.removeWhitespace(editModel.title)
            bookmark.date = DateUtils.today()
            bookmark.time = DateUtils.now()

            // There are three cases. The same URL in the same folder saves in place. The same URL
            // in another folder moves the bookmark. A new URL changes its key and may also move
            // it.
            if (bookmark.url == editModel.url) {
                if (bookmark.father != editModel.parentFolder.self) {
                    // Checks that the target folder has no entry with the same key, where the
                    // level is the parent level + 1 (parent at 2 gives 3).
                    dataModel.getBookmarkByPosition(
                        currentUserId(),
                        editModel.parentFolder.level + 1,
                        editModel.parentFolder.self,
                        bookmark.self
                    ).observeOnce(this) {
                        // The removal record is built before father and level change, so it names
                        // the old position.
                        if (it == null) {
                            // region delete old bookmark
                            submits.add(
                                DBookmark(
                                    self = bookmark.self,
                                    father = bookmark.father,
                                    level = bookmark.level,
                                    kind = bookmark.type,
                                    title = bookmark.title,
                                    url = bookmark.url,
                                    removed = 1,
                                    updateDate = DateUtils.toDayInt(bookmark.date),
                                    updateTime = bookmark.time
                                )
                            )
                            // endregion

                            // region add new bookmark
                            bookmark.father = editModel.parentFolder.self
                            bookmark.level = editModel.parentFolder.level + 1
                            addSubmit(submits, bookmark)
                            // endregion
                        } else {
                            // When an entry exists the activity stays open and nothing is stored,
                            // although the in-memory bookmark already holds the new title, date
                            // and time.
                            ToastUtils.showToastResource(this, R.string.folder_or_bookmark_existed)
                        }
                    }
                } else {
                    // region save bookmark
                    addSubmit(submits, bookmark)
                    // endregion
                }
            } else {
                // region bookmark need to change
                dataModel.getBookmarkByPosition(
                    currentUserId(),
                    editModel.parentFolder.level + 1,
                    editModel.parentFolder.self,
                    HashUtil.md5(editModel.url)
                ).observeOnce(this) {
                    // For a new URL, the key checked in the target folder is the MD5 of that URL.
                    // If it is free, the old entry is removed and the new one added.
                    if (it == null) {
                        // region delete old bookmark
                        submits.add(
                            DBookmark(
                                self = bookmark.self,
                                father = bookmark.father,
                                level = bookmark.level,
                                kind = bookmark.type,
                                title = bookmark.title,
                                url = bookmark.url,
                                removed = 1,
                                updateDate = DateUtils.toDayInt(bookmark.date),
                                updateTime = bookmark.time
                            )
                        )
                        // endregion

                        // region add new bookmark
                        // region modify self
                        bookmark.self = HashUtil.md5(editModel.url)
                        // Key, url and domain are reassigned only after the removal record is
                        // added, so that record keeps the old key and URL.
                        bookmark.url = editModel.url
                        bookmark.domain = UrlUtils.getHost2(editModel.url)
                        // endregion
                        bookmark.father = editModel.parentFolder.self
                        bookmark.level = editModel.parentFolder.level + 1
                        addSubmit(submits, bookmark)
                        // endregion
                    } else {
                        // A clash at the new key shows a toast and leaves the stored bookmark
                        // unchanged.
                        ToastUtils.showToastResource(this, R.string.folder_or_bookmark_existed)
                    }
                }
                // endregion
            }
        }
    }
}
