/*
 * Shows the entries of one bookmark folder at a time, lets the user step into subfolders and back,
 * and hands a chosen URL or list of URLs back to the caller as the activity result. The path of
 * open folders lives in viewModel.folderStack. loadFolder always reads the top of that stack,
 * fills the shared bookmarks list that the adapter draws, and empties the selection lists;
 * loadMore then appends further pages of 100. A long click starts an edit mode in which clicks
 * toggle entries in four parallel selection lists in the view model, and the bottom bar moves,
 * deletes or opens a context menu for that selection. Deleting gathers the selected folders' whole
 * subtrees level by level before removing every gathered entry locally; moves and deletes are
 * uploaded through dataViewModel only when an account exists, and server replies are applied in
 * observeSyncResult.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import logging.LogTagProvider as FragmentTags
import com.solnevia.browser.base.SelectCancelEvent
import app.util3.ToastUtils
import app.util3.UrlUtils
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.BookmarkNavigateActivityModel
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ActivityBookmarkNavigateBinding
import app.util2.DateTimeUtils
import app.util3.UrlUtils as SelfIdUtils
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.ui.popup.PositionListener as ExtraLinkItemListener
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import logging.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Expects the starting Folder parcel under "extra" and an optional Boolean "canEdit" that gates
 * edit mode. It finishes with RESULT_OK and either a single "url" extra or a "urls" string list.
 */
class BookmarkNavigateActivity : BaseActivity() {
    private val viewModel: BookmarkNavigateActivityModel by viewModels()
    private lateinit var binding: ActivityBookmarkNavigateBinding
    private lateinit var adapter: BookmarkNavigateAdapter
    private val dataViewModel: DataViewModel by viewModels()

    /**
     * Backing list handed to BookmarkNavigateAdapter in setupToolbar, so the code changes it in
     * place and calls notifyDataSetChanged instead of replacing it. Its size is also the offset
     * for the next page and the count that select-all compares against.
     */
    private val bookmarks: MutableList<Bookmark> by lazy {
        ArrayList()
    }
    /**
     * Rows requested per query; with 100 entries already shown, loadMore asks for offset 100 and
     * limit 100.
     */
    private val pageSize = 100
    /**
     * Footer added once a page comes back empty; it is kept here so loadFolder can remove it
     * before showing another folder.
     */
    private var deadLineFooter: View? = null

    /**
     * Adds a link entry to the collect table one level below BookmarkManager's current folder,
     * unless a collect with the same user, level, father and self already exists; a toast reports
     * either outcome. The lookup is observed once, so the insert and the upload run at most once
     * per call.
     */
    private fun collectBookmark(bookmark: Bookmark) {
        // The lookup key combines this URL-derived id with the current folder's self as father and
        // its level plus one.
        val self = SelfIdUtils.selfId(bookmark.url)
        val level: Int = BookmarkManager.getCurrentFolder().level + 1
        val father: String = BookmarkManager.getCurrentFolder().self

        val userId = currentUserId()
        val data0 = dataViewModel.getCollectByPosition(userId, level, father, self)
        data0.observeOnce(this@BookmarkNavigateActivity) { existingCollect ->
            if (existingCollect == null) {
                Logger.info("收藏未存在,添加")

                val id = 0
                val userId = currentUserId()
                val type = bookmark.type
                val title = bookmark.title
                val url = bookmark.url
                val host = UrlUtils.host(bookmark.url)
                val date = DateTimeUtils.currentDate()
                val time = DateTimeUtils.currentTime()
                val collect = Collect(
                    id,
                    userId,
                    self,
                    father,
                    level,
                    type,
                    1,
                    title,
                    url,
                    host,
                    1,
                    date,
                    time
                )
                dataViewModel.insertCollect(collect)
                // The same collect goes to the server as a one-item DCollect list, with its date
                // converted by DateTimeUtils.dateToInt and a literal 0 in the slot after the URL.
                val list: List<DCollect> = listOf(
                    DCollect(
                        collect.self,
                        collect.father,
                        collect.level,
                        collect.type,
                        collect.display,
                        collect.title,
                        collect.url,
                        0,
                        DateTimeUtils.dateToInt(collect.date),
                        collect.time
                    )
                )
                dataViewModel.uploadCollects(list)
                ToastUtils.show(this, R.string.collect_added)
            } else {
                Logger.debug(FragmentTags.tag(this@BookmarkNavigateActivity), "收藏已存在")
                ToastUtils.show(this, R.string.already_in_collect)
            }
        }
    }

    /**
     * Last step of a delete: every entry gathered in viewModel.bookmarkList (the selected ones
     * plus any found inside selected folders) becomes an upload record with display 1 and is
     * removed locally. The top folder is then reloaded so the removed rows disappear, and edit
     * mode ends once that reload answers.
     */
    private fun saveBookmarksAndOpenFolder() {
        val posts = mutableListOf<DBookmark>()
        for (bookmark in viewModel.bookmarkList) {
            val self = bookmark.self
            val father = bookmark.father
            val level = bookmark.level
            val type = bookmark.type
            val display = 1
            val title = bookmark.title
            val url = bookmark.url
            // The date and time sent are those of the delete, not the entry's stored ones.
            val date = DateTimeUtils.currentDate()
            val dDate = date.toInt()
            val time = DateTimeUtils.currentTime()
            val b = DBookmark(
                self,
                father,
                level,
                type,
                title,
                url,
                display,
                dDate,
                time
            )
            posts.add(b)
            viewModel.deleteBookmark(bookmark)
        }
        // uploadBookmarks drops the list when no account is signed in or the list is empty, so the
        // local delete still happens either way.
        uploadBookmarks(posts)
        val folder = viewModel.folderStack.peek()
        loadFolder(folder)
    }

    /**
     * Walks the subtree below the folders in viewModel.pendingDeletes, one level per query. All
     * children of those folders are added to bookmarkList, the child folders (type 0) become the
     * next pendingDeletes, and the method calls itself until a level yields no folders. Example:
     * deleting folder A at level 2, which holds folder B with link C, first queries level 3 under
     * [A] and finds B, then level 4 under [B] and finds only C, so saveBookmarksAndOpenFolder
     * removes A, B and C.
     */
    private fun loadChildFolders() {
        // Requires a non-empty pendingDeletes, which both callers check. The pending folders share
        // one level because they come from one folder's selection or from one level query, so the
        // first folder's level fixes the level of all the children.
        val level: Int = viewModel.pendingDeletes[0].level + 1
        val father: MutableList<String> = mutableListOf()
        for (f in viewModel.pendingDeletes) {
            father.add(f.self)
        }
        // Cleared before the query so the callback refills it with the next level's folders only.
        viewModel.pendingDeletes.clear()
        viewModel.loadBookmarksByFolders(
                currentUserId(),
                level,
                father
            ).observeOnce(this@BookmarkNavigateActivity) { foundBookmarks ->
            if (foundBookmarks.isEmpty()) {
                saveBookmarksAndOpenFolder()
            } else {
                for (bookmark in foundBookmarks) {
                    viewModel.bookmarkList.add(bookmark)
                    if (bookmark.type == 0) {
                        viewModel.pendingDeletes.add(bookmark)
                    }
                }
                if (viewModel.pendingDeletes.isEmpty()) {
                    saveBookmarksAndOpenFolder()
                } else {
                    loadChildFolders()
                }
            }
        }
    }

    /**
     * Wires the bottom-bar buttons. The move, delete, select-all and more handlers do nothing
     * outside edit mode, and add-folder does nothing inside it.
     */
    private fun setupClickListeners() {
        binding.addFolder.setOnClickListener {
            if (!viewModel.editMode) {
                val folder = viewModel.folderStack.peek()
                // Request code 12014 has no case in onActivityResult; the new folder appears
                // because onResume reloads the top folder.
                AddFolderActivity.start(this, 12014, folder, true)
            }
        }
        binding.move.setOnClickListener {
            if (viewModel.editMode) {
                if (viewModel.selectedIds.isNotEmpty()) {
                    // Asks FolderTreeActivity for a destination. Its answer returns to
                    // onActivityResult under request code 12011 and is applied by moveBookmarks.
                    val intent = Intent(this, FolderTreeActivity::class.java)
                    // Every selected folder entry (type 0) is packed as a Folder into the
                    // "exclude" list passed to the tree screen, along with the current folder.
                    val excludes = arrayListOf<Folder>()
                    for (b in viewModel.searchResults) {
                        if (b.type == 0) {
                            excludes.add(
                                Folder(
                                    id = b.id,
                                    level = b.level,
                                    father = b.father,
                                    self = b.self,
                                    title = b.title
                                )
                            )
                        }
                    }
                    val folder = viewModel.folderStack.peek()
                    intent.putExtra("action", "move")
                    intent.putExtra("type", "bookmark")
                    intent.putParcelableArrayListExtra(
                        "exclude",
                        excludes
                    )
                    intent.putExtra("folder", folder)
                    startActivityForResult(intent, 12011)
                }
            }
        }
        binding.delete.setOnClickListener {
            if (viewModel.editMode) {
                if (viewModel.selectedIds.isNotEmpty()) {
                    processSelection()
                }
            }
        }
        // Toggles between selecting every loaded entry and clearing the selection. The comparison
        // uses the loaded row count, so entries not yet paged in are never selected.
        binding.selectAll.setOnClickListener {
            if (viewModel.editMode) {
                if (viewModel.selectedIds.size == bookmarks.size) {
                    viewModel.selectedIds.clear()
                    viewModel.searchResults.clear()
                    viewModel.folderBookmarks.clear()
                    viewModel.selectedBookmarks.clear()
                } else {
                    // The contains checks keep each entry at most once in each list when some were
                    // already selected. Non-folder entries go to folderBookmarks and folders (type
                    // 0) go to selectedBookmarks.
                    for (i in bookmarks) {
                        if (!viewModel.selectedIds.contains(i.id)) {
                            viewModel.selectedIds.add(i.id)
                            viewModel.searchResults.add(i)
                        }
                        if (i.type != 0) {
                            if (!viewModel.folderBookmarks.contains(i)) {
                                viewModel.folderBookmarks.add(i)
                            }
                        }
                        if (i.type == 0) {
                            if (!viewModel.selectedBookmarks.contains(i)) {
                                viewModel.selectedBookmarks.add(i)
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                updateBottomBar()
                updateTitle()
            }
        }
        // A single builder is anchored at the more button and reused by every click; each click
        // sets the animation and builds a fresh menu view.
        val builder = XPopup.Builder(this)
        builder.atView(binding.more)
        binding.more.setOnClickListener {
            if (viewModel.editMode) {
                if (viewModel.selectedIds.isNotEmpty()) {
                    // The menu depends on the mix of the selection: with no link entries, a folder
                    // menu for the first selected folder; with one link, the full link menu; with
                    // several links, a menu that returns them all.
                    if (viewModel.folderBookmarks.size == 0) {
                        if (viewModel.selectedBookmarks.isNotEmpty()) {
                            val bookmark = viewModel.selectedBookmarks[0]
                            builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            val menuView = ExtraLinkMoreView(this)
                            // menu item view ids
                            menuView.withHiddenIds(
                                mutableListOf(
                                    2131362736,
                                    2131362806,
                                    2131362740,
                                    2131364004,
                                    2131364005,
                                    2131364006,
                                )
                            )
                            menuView.withListener(object : ExtraLinkItemListener {
                                override fun onItemSelected(id: Int) {
                                    // SelectCancelEvent is posted for every item chosen in the
                                    // folder menu, before the id is checked.
                                    EventBus.getDefault().post(SelectCancelEvent())
                                    // Only item 3 is handled here. The selected folder opens in
                                    // EditFolderActivity under request code 12015, with the
                                    // current top folder as the second Folder argument.
                                    if (id == 3) {
                                        val sourceFolder = Folder(
                                            id = bookmark.id,
                                            level = bookmark.level,
                                            father = bookmark.father,
                                            self = bookmark.self,
                                            title = bookmark.title
                                        )
                                        val targetFolder = viewModel.folderStack.peek()
                                        EditFolderActivity.start(
                                            this@BookmarkNavigateActivity,
                                            12015,
                                            sourceFolder,
                                            targetFolder,
                                            true
                                        )
                                    }
                                }
                            })
                            builder.asCustom(menuView)
                            menuView.show()
                        }
                    } else if (viewModel.folderBookmarks.size == 1) {
                        val bookmark = viewModel.folderBookmarks[0]
                        builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        val menuView = ExtraLinkMoreView(this)
                        // Display mode 0 is set here in place of a hidden-id list.
                        menuView.withDisplayMode(0)
                        menuView.withListener(object : ExtraLinkItemListener {
                            override fun onItemSelected(id: Int) {
                                // Reloading the top folder first clears edit mode and the
                                // selection lists once the reload answers; the entry to act on was
                                // already captured in bookmark above.
                                if (viewModel.folderStack.isNotEmpty()) {
                                    val folder = viewModel.folderStack.peek()
                                    loadFolder(folder)
                                }
                                when (id) {
                                    0 -> {
                                        collectBookmark(bookmark)
                                    }

                                    // Returns the link as a one-element "urls" list, the same
                                    // extra the multi-link menu uses.
                                    1 -> {
                                        val intent = Intent()
                                        val list = ArrayList<String>()
                                        list.add(bookmark.url)
                                        intent.putStringArrayListExtra("urls", list)
                                        setResult(RESULT_OK, intent)
                                        finish()
                                    }

                                    2 -> {
                                        setClipboardText(
                                            "链接",
                                            bookmark.url
                                        )
                                    }

                                    // Request code 12013 has no case in onActivityResult; edits
                                    // appear through the reload in onResume.
                                    3 -> BookmarkEditActivity.start(
                                        this@BookmarkNavigateActivity,
                                        12013,
                                        viewModel.folderStack.peek(),
                                        bookmark
                                    )
                                }
                            }
                        })
                        builder.asCustom(menuView)
                        menuView.show()
                    } else if (viewModel.folderBookmarks.size > 1) {
                        builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        val menuView = ExtraLinkMoreView(this)
                        // menu item view ids
                        menuView.withHiddenIds(
                            mutableListOf(
                                2131362736,
                                2131362740,
                                2131362749,
                                2131364004,
                                2131364005,
                                2131364006
                            )
                        )
                        menuView.withListener(object : ExtraLinkItemListener {
                            override fun onItemSelected(id: Int) {
                                if (viewModel.folderStack.isNotEmpty()) {
                                    val folder = viewModel.folderStack.peek()
                                    loadFolder(folder)
                                }
                                // Id 1 returns the URL of each entry in folderBookmarks, in the
                                // order that list holds them, as the "urls" result.
                                if (id == 1) {
                                    val list = ArrayList<String>()
                                    for (i in viewModel.folderBookmarks) {
                                        list.add(i.url)
                                    }
                                    val intent = Intent()
                                    intent.putStringArrayListExtra("urls", list)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            }
                        })
                        builder.asCustom(menuView)
                        menuView.show()
                    }
                }
            }
        }
        // Sets the initial enabled state, though it changes nothing until edit mode is on because
        // updateBottomBar returns early otherwise.
        updateBottomBar()
    }

    /**
     * Registers the empty-folder layout as the adapter's empty view.
     */
    private fun inflateFooter() {
        val view = layoutInflater.inflate(R.layout.empty_view_bookmark, null)
        adapter.setEmptyView(view)
    }

    /**
     * Appends the next page of the top folder. It runs only when rows are already loaded, no page
     * is in flight (selectionMode), the end has not been reached (multiSelect) and edit mode is
     * off, because the callback clears the selection.
     */
    private fun loadMore() {
        if (!viewModel.multiSelect && !viewModel.selectionMode && !viewModel.editMode && bookmarks.isNotEmpty()) {
            viewModel.folderStack.peek()?.let {
                // selectionMode marks a query in flight so repeated idle scroll events do not
                // start a second request; the callback resets it.
                viewModel.selectionMode = true
                // The offset is the number of rows already loaded: with 100 shown, rows 100 to 199
                // are requested.
                val data = viewModel.loadBookmarks(
                    currentUserId(),
                    it.level + 1,
                    it.self,
                    bookmarks.size,
                    pageSize
                )
                data.observeOnce(this@BookmarkNavigateActivity) { result ->
                    val moreExists = result.isNotEmpty()
                    if (moreExists) {
                        bookmarks.addAll(result)
                        viewModel.editMode = false
                        viewModel.selectedIds.clear()
                        viewModel.searchResults.clear()
                        viewModel.folderBookmarks.clear()
                        viewModel.selectedBookmarks.clear()
                        adapter.adapterViewModel = viewModel
                        adapter.notifyDataSetChanged()
                    } else {
                        viewModel.multiSelect = true
                        val footerView = layoutInflater.inflate(R.layout.layout_dead_line, null)
                        adapter.addFooterView(footerView)
                        deadLineFooter = footerView
                    }
                    updateButtonsVisibility()
                    viewModel.selectionMode = false
                }
            }
        }
    }

    /**
     * Moves each selected entry that is not already a direct child of targetFolder. For each one
     * it queues two upload records, one for the old father and level and one for the new place,
     * and updates the local row between them. Example: moving a link into a folder at level 1
     * gives it that folder's self as father and level 2.
     */
    private fun moveBookmarks(
        targetFolder: Folder
    ) {
        val posts = mutableListOf<DBookmark>()
        for (bookmark in viewModel.searchResults) {
            // Entries already in the target are skipped entirely, so moving into their own folder
            // uploads nothing for them.
            if (bookmark.father != targetFolder.self) {
                run {
                    val self = bookmark.self
                    val father = bookmark.father
                    val level = bookmark.level
                    val type = bookmark.type
                    // The record for the old position carries display 1 and the record for the new
                    // position carries display 0; both are stamped with the current date and time.
                    val display = 1
                    val title = bookmark.title
                    val url = bookmark.url
                    val date = DateTimeUtils.currentDate()
                    val dDate = date.toInt()
                    val time = DateTimeUtils.currentTime()
                    val b = DBookmark(
                        self,
                        father,
                        level,
                        type,
                        title,
                        url,
                        display,
                        dDate,
                        time
                    )
                    posts.add(b)
                }
                // The bookmark is changed in place before updateBookmark, so that call receives
                // the new father, level, date and time.
                bookmark.father = targetFolder.self
                bookmark.level = targetFolder.level + 1
                bookmark.date = DateTimeUtils.currentDate()
                bookmark.time = DateTimeUtils.currentTime()
                dataViewModel.updateBookmark(bookmark)
                run {
                    val self = bookmark.self
                    val father = bookmark.father
                    val level = bookmark.level
                    val type = bookmark.type
                    val display = 0
                    val title = bookmark.title
                    val url = bookmark.url
                    val dDate = DateTimeUtils.currentDate().toInt()
                    val time = DateTimeUtils.currentTime()
                    val b = DBookmark(
                        self,
                        father,
                        level,
                        type,
                        title,
                        url,
                        display,
                        dDate,
                        time
                    )
                    posts.add(b)
                }
            }
        }
        // Nothing reloads here. The list refreshes in onResume, which runs after this result is
        // delivered.
        uploadBookmarks(posts)
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }


    /**
     * Acts only on request code 12011, the folder picker opened by the move button, and only with
     * RESULT_OK. That result must carry a SelectFolderExtra under "extra" with a non-null folder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(FragmentTags.tag(this), "onActivityResult")
        when (requestCode) {
            12011 -> {
                if (resultCode == RESULT_OK) {
                    val extra = data?.getParcelableExtra<SelectFolderExtra>("extra")
                    val targetFolder = extra?.folder!!
                    moveBookmarks(targetFolder)
                }
            }
        }
    }

    /**
     * In edit mode, back leaves edit mode by reloading the current folder instead of leaving the
     * folder.
     */
    override fun onBackPressed() {
        if (viewModel.editMode) {
            val folder = viewModel.folderStack.peek()
            loadFolder(folder)
        } else {
            navigateBack()
        }
    }

    /**
     * Pops one folder level while more than the starting folder is on the stack; at the starting
     * folder the activity finishes without setting a result here. Any exception while popping or
     * reloading also finishes the activity.
     */
    private fun navigateBack() {
        try {
            if (viewModel.folderStack.size > 1) {
                viewModel.folderStack.pop()
                val folder = viewModel.folderStack.peek()
                Logger.debug(FragmentTags.tag(this), "back to folder " + folder.id + " - " + folder.title)
                loadFolder(folder)
            } else {
                finish()
            }
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Shows the first page of folder and resets all per-folder state. The offset passed is always
     * 0, because bookmarks is cleared just before the query.
     */
    private fun loadFolder(
        folder: Folder
    ) {
        // Turns paging back on, since an earlier empty page may have stopped it.
        viewModel.multiSelect = false
        deadLineFooter?.let { adapter.removeFooterView(it) }
        deadLineFooter = null
        bookmarks.clear()
        val data = viewModel.loadBookmarks(
            currentUserId(),
            folder.level + 1,
            folder.self,
            bookmarks.size,
            pageSize
        )
        // The callback replaces the whole list instead of appending, so a repeated delivery does
        // not duplicate rows. It also leaves edit mode, empties all four selection lists, and sets
        // the toolbar title to the folder's title, overwriting any count shown by updateTitle.
        data.observe(this@BookmarkNavigateActivity) { result ->
            bookmarks.clear()
            bookmarks.addAll(result)
            viewModel.editMode = false
            viewModel.selectedIds.clear()
            viewModel.searchResults.clear()
            viewModel.folderBookmarks.clear()
            viewModel.selectedBookmarks.clear()
            adapter.adapterViewModel = viewModel
            adapter.notifyDataSetChanged()
            updateButtonsVisibility()
            binding.titleBar.toolbar.title = folder.title
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds the screen after BaseActivity's toolbar setup: it seeds the folder stack, sets edit
     * permission, wires the listeners and the adapter, and schedules the paging scroll listener.
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        val intent = this.intent
        if (intent != null) {
            val folder = intent.getParcelableExtra<Folder>("extra")
            // Only an empty stack is seeded, so a view model that already holds a path, as after a
            // configuration change, keeps its current folder.
            if (folder != null && viewModel.folderStack.isEmpty()) {
                viewModel.folderStack.push(
                    Folder(
                        id = folder.id,
                        level = folder.level,
                        father = folder.father,
                        self = folder.self,
                        title = folder.title
                    )
                )
            }
        }
        // Edit actions are allowed unless the caller passes "canEdit" false; with no intent at all
        // they are off.
        viewModel.ready = intent?.getBooleanExtra("canEdit", true) ?: false
        binding.titleBar.toolbar.setNavigationIcon(R.drawable.outline_close_24)
        binding.titleBar.toolbar.navigationContentDescription = "back"
        binding.titleBar.toolbar.setNavigationOnClickListener {
            navigateBack()
        }
        setupClickListeners()

        // The adapter receives this same bookmarks list object, so the changes made elsewhere are
        // what it displays.
        adapter = BookmarkNavigateAdapter(isNightMode(), bookmarks)
        adapter.adapterViewModel = viewModel

        inflateFooter()

        // In edit mode a click toggles the entry in selectedIds, searchResults and either
        // folderBookmarks (non-folder) or selectedBookmarks (type 0). Outside edit mode a folder
        // is pushed and opened, and a link is returned as the "url" result.
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (viewModel.editMode) {
                if (viewModel.selectedIds.contains(this.bookmarks[position].id)) {
                    viewModel.selectedIds.remove(this.bookmarks[position].id)
                    if (viewModel.searchResults.contains(this.bookmarks[position])) {
                        viewModel.searchResults.remove(this.bookmarks[position])
                    }
                    if (this.bookmarks[position].type != 0) {
                        viewModel.folderBookmarks.remove(this.bookmarks[position])
                    } else {
                        viewModel.selectedBookmarks.remove(this.bookmarks[position])
                    }
                } else {
                    viewModel.selectedIds.add(this.bookmarks[position].id)
                    viewModel.searchResults.add(this.bookmarks[position])
                    if (this.bookmarks[position].type != 0) {
                        viewModel.folderBookmarks.add(this.bookmarks[position])
                    } else {
                        viewModel.selectedBookmarks.add(this.bookmarks[position])
                    }
                }
                adapter1.notifyDataSetChanged()
                updateBottomBar()
                updateTitle()
            } else {
                val bookmark = bookmarks[position]
                if (bookmark.type == 0) {
                    viewModel.folderStack.push(
                        Folder(
                            id = bookmark.id, level = bookmark.level,
                            father = bookmark.father, self = bookmark.self, title = bookmark.title
                        )
                    )
                    val folder = viewModel.folderStack.peek()
                    loadFolder(folder)
                } else {
                    val intent = Intent()
                    intent.putExtra("url", bookmark.url)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        // A long click starts edit mode with that entry selected, but only when editing is allowed
        // and edit mode is not already on. It always returns true to report the long click as
        // handled.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            if (viewModel.ready) {
                if (!viewModel.editMode) {
                    viewModel.editMode = true
                    viewModel.selectedIds.add(this.bookmarks[position].id)
                    viewModel.searchResults.add(this.bookmarks[position])
                    if (this.bookmarks[position].type != 0) {
                        viewModel.folderBookmarks.add(this.bookmarks[position])
                    } else {
                        viewModel.selectedBookmarks.add(this.bookmarks[position])
                    }
                    adapter.notifyDataSetChanged()
                    updateButtonsVisibility()
                    updateBottomBar()
                    updateTitle()
                }
            }
            true
        }
        // The paging listener below only acts when the layout manager is a LinearLayoutManager.
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter


        // The scroll listener is attached 500 ms after setup rather than at once.
        binding.recyclerView.postDelayed({
            // load the next page once the last item is fully visible at the bottom
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val linearManager = layoutManager as LinearLayoutManager
                            val lastCompletelyVisibleItemPosition =
                                linearManager.findLastCompletelyVisibleItemPosition()
                            //通过LayoutManager找到当前显示的最后的item的view
                            val lastVisibleView =
                                linearManager.findViewByPosition(lastCompletelyVisibleItemPosition)
                            if (lastVisibleView != null) {
                                //通过recyclerView高度及item的高度得到lastCompletelyVisibleItemPosition位置的item的底部至recyclerView内容底部的距离
                                val distanceToBottom =
                                    lastVisibleView.bottom - linearManager.height
                                // Zero means the last fully visible row ends exactly at the layout
                                // manager's bottom edge. If that row is also the adapter's last
                                // position, the user has reached the end, and loadMore then
                                // applies its own guards.
                                if (distanceToBottom == 0) {
                                    if (lastCompletelyVisibleItemPosition == adapter.itemCount - 1) {
                                        loadMore()
                                    }
                                }
                            }
                        }

                    }
                }
            })
        }, 500L)


        // The dark mask over the content is shown only in night mode.
        val isNightMode = isNightMode()
        binding.vDarkMask.isVisible = isNightMode
        observeSyncResult()
    }

    /**
     * Starts a delete of the selection. Every selected entry goes to bookmarkList, and selected
     * folders (type 0) also go to pendingDeletes. With no folders the entries are removed at once;
     * otherwise loadChildFolders first adds everything inside them.
     */
    private fun processSelection() {

        // Both lists are cleared so entries from an earlier delete are not removed again.
        viewModel.bookmarkList.clear()
        viewModel.pendingDeletes.clear()

        for (bookmark in viewModel.searchResults) {
            viewModel.bookmarkList.add(bookmark)
            if (bookmark.type == 0) {
                viewModel.pendingDeletes.add(bookmark)
            }
        }

        if (viewModel.pendingDeletes.isEmpty()) {
            saveBookmarksAndOpenFolder()
        } else {
            loadChildFolders()
        }
    }


    /**
     * Reloads the top folder each time the screen comes back to the front, which is how the
     * results of the add, edit and move screens become visible. An empty stack, as when no start
     * folder was passed, leaves the list empty.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.folderStack.isNotEmpty()) {
            val folder = viewModel.folderStack.peek()
            loadFolder(folder)
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkNavigateBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Uploads only when an account exists and there is at least one record; otherwise the records
     * are dropped and only the local changes remain.
     */
    private fun uploadBookmarks(posts: List<DBookmark>) {
        if (App.getAccount() != null) {
            if (posts.isNotEmpty()) {
                dataViewModel.uploadBookmarks(posts)
            }
        }
    }

    /**
     * Applies server replies to bookmark uploads by passing each returned DBookmark to
     * processDBookmark for the current user. Replies are ignored while no user id is set, a
     * successful reply with an empty list does nothing, and a failed result is only logged.
     */
    private fun observeSyncResult() {
        dataViewModel.bookmarkResults.observe(this) { rr ->
            val uid = currentUserId()
            if (uid.isEmpty()) return@observe
            rr.getOrNull()?.let { body ->
                if (body.list.isNotEmpty()) {
                    for (b in body.list) {
                        dataViewModel.processDBookmark(this@BookmarkNavigateActivity, uid, b)
                    }
                }
            } ?: run {
                Logger.info("提交收藏失败")
            }
        }
    }

    /**
     * Chooses which bottom bar shows. Without edit permission both bars are gone; otherwise edit
     * mode shows the edit bar. INVISIBLE keeps the hidden bar's space so the layout does not jump.
     */
    private fun updateButtonsVisibility() {
        if (!viewModel.ready) {
            binding.layoutNormal.visibility = View.GONE
            binding.layoutEdit.visibility = View.GONE
            return
        }
        if (viewModel.editMode) {
            binding.layoutNormal.visibility = View.INVISIBLE
            binding.layoutEdit.visibility = View.VISIBLE
        } else {
            binding.layoutNormal.visibility = View.VISIBLE
            binding.layoutEdit.visibility = View.INVISIBLE
        }
    }

    /**
     * Refreshes the edit bar after each selection change. Move is enabled only when the selection
     * holds no folders (type 0 entries), and delete is enabled for any selection. More is enabled
     * for links only, or for exactly one folder with no links, matching the menu branches in
     * setupClickListeners.
     */
    private fun updateBottomBar() {
        if (!viewModel.editMode) return
        binding.move.isClickable = !viewModel.selectedIds.isEmpty() && viewModel.selectedBookmarks.isEmpty()
        binding.move.alpha = if (!viewModel.selectedIds.isEmpty() && viewModel.selectedBookmarks.isEmpty()) 1f else 0.3f
        binding.delete.isClickable = !viewModel.selectedIds.isEmpty()
        binding.delete.alpha = if (!viewModel.selectedIds.isEmpty()) 1f else 0.3f
        // The label switches to deselect-all when every loaded row is selected, for example 5 of
        // 5, the same test the select-all handler uses.
        binding.selectAllText.text = if (!viewModel.selectedIds.isEmpty() && viewModel.selectedIds.size == bookmarks.size) {
            getText(R.string.deselect_all)
        } else {
            getText(R.string.select_all)
        }
        val clickable = (viewModel.selectedBookmarks.isEmpty() && viewModel.folderBookmarks.isNotEmpty()) || (viewModel.selectedBookmarks.size == 1 && viewModel.folderBookmarks.isEmpty())
        binding.more.isClickable = clickable
        binding.more.alpha = if (clickable) 1f else 0.3f
    }

    /**
     * With nothing selected a fixed text is shown; otherwise the title embeds selectedIds.size, so
     * three selected entries show 3.
     */
    private fun updateTitle() {
        if (viewModel.selectedIds.isEmpty()) {
            binding.titleBar.toolbar.title = "未选择"
        } else {
            binding.titleBar.toolbar.title = "已选择${viewModel.selectedIds.size}项"
        }
    }
}
