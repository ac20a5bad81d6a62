/*
 * Shows one folder level of saved collects (folders have type 0, links any other type), lets the
 * user open folders, and returns a chosen link's URL to the caller. A long press enters an edit
 * mode for selecting items to move, delete, edit or open. The path of open folders is kept as a
 * stack in CollectNavigateActivityModel, and loadFolder reloads the top of that stack on resume,
 * on back and after each edit. Selections are held in parallel collections: selectedIds and
 * selectedCollects hold every selected item, searchResults holds selected links and collectList
 * holds selected folders. Changes are written through DataViewModel, which also uploads DCollect
 * batches; results arriving on collectResults are handed back to processDCollect.
 */
package com.solnevia.browser.bookmark

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.SelectCancelEvent
import com.solnevia.browser.base.ext.observeOnce
import logging.tag
import com.solnevia.browser.bookmark.viewmodel.CollectNavigateActivityModel
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ActivityBookmarkNavigateBinding
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.ui.popup.PositionListener as ExtraLinkItemListener
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import app.util2.DateTimeUtils
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import logging.Logger

class CollectNavigateActivity : BaseActivity() {
    private lateinit var binding: ActivityBookmarkNavigateBinding
    /**
     * Holds the folder stack, the selection collections and the mode flags; it is also handed to
     * the adapter as adapterViewModel after each reload.
     */
    private val collectViewModel by viewModels<CollectNavigateActivityModel>()
    private val dataViewModel by viewModels<DataViewModel>()
    private lateinit var adapter: CollectNavigateAdapter
    /**
     * Rows of the current folder. It is the list passed to the adapter's constructor and is only
     * changed in place (clear, addAll), never reassigned.
     */
    private val collectList : MutableList<Collect> by lazy {
        mutableListOf()
    }
    /**
     * Each loadCollects call asks for at most this many rows, starting at offset collectList.size.
     */
    private val pageSize = 100

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // The folder passed as "extra" seeds the stack only when the stack is empty, so a stack
        // kept in the view model across recreation is not reset to the starting folder.
        intent?.getParcelableExtra<Folder>("extra")?.apply {
            if (collectViewModel.folderStack.isEmpty()) {
                collectViewModel.folderStack.push(Folder(this.id, this.level, this.father, this.self, this.title))
            }
        }
        // A missing "canEdit" counts as true; false keeps ready off, which blocks long-press
        // editing and hides both bottom bars.
        collectViewModel.ready = intent?.getBooleanExtra("canEdit", true) == true
        binding.titleBar.toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black)
        binding.titleBar.toolbar.setNavigationContentDescription("back")
        binding.titleBar.toolbar.setNavigationOnClickListener { this.navigateUp() }
        bindClickListeners()

        adapter = CollectNavigateAdapter(isNightMode(), collectList)
        adapter.adapterViewModel = collectViewModel
        val emptyView = layoutInflater.inflate(R.layout.empty_view_bookmark,null)
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener { adapter, _, position ->
            onItemClick(adapter, position)
        }
        adapter.setOnItemLongClickListener { adapter, _, position ->
            onItemLongClick(adapter, position)
            true
        }
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The paging listener is installed only after 500 ms, so scrolling before that never calls
        // loadMoreBookmarks.
        binding.recyclerView.postDelayed(Runnable {
            attachScrollListener()
        }, 500)
        binding.vDarkMask.visibility = if (isNightMode()) VISIBLE else GONE
        observeSyncResult()
    }

    /**
     * Handles only the move picker started by the move button with request code 12011; other
     * started activities are refreshed through onResume instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(tag, "onActivityResult")
        if(requestCode == 12011 && resultCode == RESULT_OK){
            val folderExtra : SelectFolderExtra? = data?.getParcelableExtra("extra")
            val destFolder = folderExtra?.folder
            // The double-bang throws if the picker returned OK without a SelectFolderExtra or its
            // folder.
            moveSelectedToFolder(destFolder!!)
        }
    }

    /**
     * In edit mode, back leaves edit mode by reloading the current folder, since loadFolder's
     * observer clears editMode and every selection; otherwise it goes up one folder.
     */
    override fun onBackPressed() {
        if(collectViewModel.editMode){
            val folder = collectViewModel.folderStack.peek() as Folder?
            loadFolder(folder!!)
        }else {
            navigateUp()
        }
    }

    override fun isBackEnabled() : Boolean {
        return true
    }

    /**
     * With one folder or none left on the stack the activity finishes; otherwise the top is popped
     * and the parent reloaded. Any exception from the stack access or the cast also ends the
     * activity.
     */
    private fun navigateUp() {
        try {
            if(collectViewModel.folderStack.size <= 1) {
                finish()
            }else {
                collectViewModel.folderStack.pop()
                val folder = collectViewModel.folderStack.peek() as Folder
                Logger.debug(tag, "back to folder ${folder.id} - ${folder.title}")
                loadFolder(folder)
            }
        }catch (exception: Exception){
            finish()
        }

    }

    private fun observeSyncResult() {
        dataViewModel.collectResults.observe(this, ::onSyncResult)
    }

    /**
     * Ignored when no user id is available. Each DCollect in a successful response goes to
     * processDCollect one by one; a failed Result only writes a log line.
     */
    private fun onSyncResult(result: Result<SyncDownResponse<DCollect>>) {
        val ownerId = currentUserId()
        if(ownerId.isEmpty()){
            return
        }
        val syncDownResponse = result.getOrNull()
        if(syncDownResponse != null){
            if(syncDownResponse.list.isNotEmpty()){
                for(item in syncDownResponse.list){
                    dataViewModel.processDCollect(this, ownerId, item)
                }
            }
        }else{
            Logger.log("提交收藏失败")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads the current folder each time the activity returns to the foreground, which refreshes
     * the list after the add, edit and folder-edit screens close.
     */
    override fun onResume() {
        super.onResume()
        if(collectViewModel.folderStack.isNotEmpty()) {
            val folder = collectViewModel.folderStack.peek() as Folder
            loadFolder(folder)
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkNavigateBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Resets the end-of-list flag and removes the footer added by loadMoreBookmarks, then fetches
     * the first page of the folder's children, which sit one level below the folder.
     */
    private fun loadFolder(folder: Folder) {
        collectViewModel.selectionMode = false
        adapter.removeAllFooterView()
        collectList.clear()
        // Ids below 101 are queried with an empty owner and all others with the current user id;
        // for example a folder with id 5 uses the empty owner.
        val owner = if(folder.id < 101) {
            ""
        }else {
            currentUserId()
        }
        // The offset is collectList.size, which is 0 right after the clear above. The observer
        // replaces the rows, leaves edit mode, clears all four selection collections, resets the
        // bars and sets the title to the folder name.
        collectViewModel.loadCollects(owner, folder.level + 1, folder.self, collectList.size, pageSize).observe(this, Observer {
            collectList.clear()
            collectList.addAll(it)
            collectViewModel.editMode = false
            collectViewModel.selectedIds.clear()
            collectViewModel.selectedCollects.clear()
            collectViewModel.searchResults.clear()
            collectViewModel.collectList.clear()
            adapter.adapterViewModel = collectViewModel
            adapter.notifyDataSetChanged()
            updateSelectionBarVisibility()
            binding.titleBar.toolbar.title = folder.title
        })
    }

    /**
     * For each selected item not already inside destFolder, two DCollect records are queued around
     * the local update; items whose father already equals destFolder.self produce no records.
     */
    private fun moveSelectedToFolder(destFolder: Folder) {
        val dcollects = ArrayList<DCollect>()
        for(item in collectViewModel.selectedCollects){
            if(item.father != destFolder.self){
                // record at the old location, then the same collect at its new location
                dcollects.add(DCollect(item.self, item.father, item.level, item.type, item.display, item.title, item.url, 1, DateTimeUtils.getCurrentDate().toInt(), DateTimeUtils.getCurrentTime()))
                // The old-location record has already copied father and level, so these fields can
                // now change. The new level is one below the destination, for example destination
                // level 2 gives level 3.
                item.father = destFolder.self
                item.level = destFolder.level + 1
                item.date = DateTimeUtils.getCurrentDate()
                item.time = DateTimeUtils.getCurrentTime()
                dataViewModel.updateCollect(item)
                // This record carries 0 in the position where the old-location record carries 1,
                // the same 1 that uploadCollectsAndOpenFolder writes for removed items.
                dcollects.add(DCollect(item.self, item.father, item.level, item.type, item.display, item.title, item.url, 0, DateTimeUtils.getCurrentDate().toInt(), DateTimeUtils.getCurrentTime()))
            }

        }
        // Sends the whole batch in one call, even when every item was skipped and the list is
        // empty.
        uploadCollects(dcollects)
    }

    private fun bindClickListeners() {
        binding.addFolder.setOnClickListener {
            // Parsed as (!editMode) == true, so adding a folder works only outside edit mode,
            // inside the folder on top of the stack.
            if(!collectViewModel.editMode == true) {
                val folder = collectViewModel.folderStack.peek() as Folder
                AddFolderActivity.start(this, 12023, folder, false)
            }
        }
        binding.move.setOnClickListener {
            // Selected folders go to the picker as "exclude", together with the current folder,
            // and the picker's result returns to onActivityResult under 12011.
            if(collectViewModel.editMode == true && collectViewModel.selectedIds.isNotEmpty()){
                val collectNavigateActivity = this
                val moveIntent =  Intent().apply {
                    setClass(collectNavigateActivity, FolderTreeActivity::class.java)
                    val excludeList = ArrayList<Folder>()
                    for(item in collectViewModel.selectedCollects){
                        if(item.type == 0){
                            excludeList.add(Folder(item.id, item.level, item.father, item.self, item.title))
                        }
                    }
                    val currentFolder = collectViewModel.folderStack.peek() as Folder
                    putExtra("action", "move")
                    putExtra("type", "collect")
                    putParcelableArrayListExtra("exclude", excludeList)
                    putExtra("folder", currentFolder)
                }
                startActivityForResult(moveIntent,
                    12011
                )

            }
        }
        binding.delete.setOnClickListener {
            if(collectViewModel.editMode == true){
                if(collectViewModel.selectedIds.isNotEmpty()) {
                    // Deletion first gathers everything under selected folders; see
                    // collectSelectedItems.
                    collectSelectedItems()
                }
            }
        }
        binding.selectAll.setOnClickListener {
            if(!collectViewModel.editMode) {
                return@setOnClickListener
            }
            // Acts as a toggle. When the selected count equals the row count, all selections are
            // cleared. Otherwise the missing rows are added: with 5 rows and 2 selected, 3 are
            // added. The id check keeps existing entries from being duplicated.
            if(collectViewModel.selectedIds.size == collectList.size){
                collectViewModel.selectedIds.clear()
                collectViewModel.selectedCollects.clear()
                collectViewModel.searchResults.clear()
                collectViewModel.collectList.clear()
            }else{
                for(item in collectList){
                    if(!collectViewModel.selectedIds.contains(item.id)) {
                        collectViewModel.selectedIds.add(item.id)
                        collectViewModel.selectedCollects.add(item)
                    }
                    // Each row goes to exactly one of the type lists, links to searchResults and
                    // folders to collectList, matching onItemClick.
                    if(item.type != 0 && !collectViewModel.searchResults.contains(item)) {
                        collectViewModel.searchResults.add(item)
                    }
                    if(item.type == 0 && !collectViewModel.collectList.contains(item)) {
                        collectViewModel.collectList.add(item)
                    }
                }
            }
            adapter.notifyDataSetChanged()
            updateBottomActions()
            updateSelectionTitle()
        }
        // One builder, anchored to the more button, serves every tap; each tap sets the animation
        // again and attaches a fresh menu view.
        val builder = XPopup.Builder(this)
        builder.atView(binding.more)
        binding.more.setOnClickListener {
            // The menu shown depends only on how many links are selected: none gives a folder
            // menu, exactly one gives a full link menu (whatever folders are also selected) and
            // more than one gives an open-all menu.
            if(!collectViewModel.editMode || collectViewModel.selectedIds.isEmpty()){
                return@setOnClickListener
            }
            if(collectViewModel.searchResults.size == 0) {
                if(collectViewModel.collectList.isNotEmpty()) {
                    // With no links selected, the first selected folder is the one edited, even
                    // when several folders are selected.
                    val collect = collectViewModel.collectList.get(0)
                    builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    val moreView = ExtraLinkMoreView(this).apply {
                        this.withHiddenIds(
                            mutableListOf(
                                R.id.url_context_open_other_tab,
                                R.id.url_context_open_in_browser,
                                R.id.url_context_open_copy_url,
                                R.id.url_context_open_bookmark_edit,
                                R.id.url_context_open_bookmark_delete,
                                R.id.url_context_open_add_to_home,
                            )
                        )
                        this.withListener(object : ExtraLinkItemListener {
                            override fun onItemSelected(itemId: Int) {
                                // This menu posts SelectCancelEvent before acting and, unlike the
                                // two link menus, does not reload the folder.
                                EventBus.getDefault().post(SelectCancelEvent())
                                if(itemId == 3) {
                                    val destFolder = Folder(collect.id, collect.level, collect.father, collect.self, collect.title)
                                    val fromFolder = collectViewModel.folderStack.peek() as Folder
                                    EditFolderActivity.start(
                                        this@CollectNavigateActivity,
                                        12024,
                                        destFolder,
                                        fromFolder,
                                        false
                                        )
                                }
                            }
                        })
                    }
                    builder.asCustom(moreView)
                    moreView.show()
                }
            }else if(collectViewModel.searchResults.size == 1){
                val collect = collectViewModel.searchResults.get(0)
                builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                val moreView = ExtraLinkMoreView(this).apply {
                    this.withDisplayMode(collect.display)
                    this.withListener(object : ExtraLinkItemListener {
                        override fun onItemSelected(itemId: Int) {
                            // Reloading first leaves edit mode and clears the selection; the
                            // captured collect is still used below.
                            if(collectViewModel.folderStack.isNotEmpty()) {
                                val folder = collectViewModel.folderStack.peek() as Folder?
                                loadFolder(folder!!)
                            }
                            when(itemId){
                                0 -> {
                                    toggleDisplay(collect)
                                }
                                // Returns the URL as a one-element "urls" list, whereas a plain
                                // tap returns a single "url" extra.
                                1 -> {
                                    val intent = Intent()
                                    intent.putStringArrayListExtra("urls", arrayListOf(collect.url))
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                                2 -> {
                                    setClipboardText("链接", collect.url)
                                }
                                3 -> {
                                    // Opens the editor for the link, with the current folder as
                                    // context.
                                    val curFolder = collectViewModel.folderStack.peek() as Folder
                                    CollectEditActivity.start(
                                        this@CollectNavigateActivity,
                                        12022,
                                        curFolder,
                                        collect
                                    )
                                }
                            }
                        }
                    })
                }
                builder.asCustom(moreView)
                moreView.show()
            }else if(collectViewModel.searchResults.size > 1){
                builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                val moreView = ExtraLinkMoreView(this).apply {
                    this.withHiddenIds(
                        mutableListOf(
                            R.id.url_context_open_other_tab,
                            R.id.url_context_open_copy_url,
                            R.id.url_context_open_remove_from_tab,
                            R.id.url_context_open_bookmark_edit,
                            R.id.url_context_open_bookmark_delete,
                            R.id.url_context_open_add_to_home,
                        )
                    )
                    this.withListener(object : ExtraLinkItemListener {
                        override fun onItemSelected(itemId: Int) {
                            // Only entry 1 is handled here: every selected link's URL is returned
                            // as "urls" and the activity finishes.
                            if(collectViewModel.folderStack.isNotEmpty()) {
                                val folder = collectViewModel.folderStack.peek() as Folder?
                                loadFolder(folder!!)
                            }
                            when(itemId){
                                1 -> {
                                    val urls : ArrayList<String> = ArrayList()
                                    for(item in collectViewModel.searchResults){
                                        urls.add(item.url)
                                    }
                                    val intent = Intent()
                                    intent.putStringArrayListExtra("urls" , urls)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            }
                        }
                    })
                }
                builder.asCustom(moreView)
                moreView.show()
            }
        }
        // Returns at once unless edit mode is on, so at setup it changes nothing.
        updateBottomActions();
    }

    private fun attachScrollListener() {
        // Paging fires only when scrolling settles, the last completely visible row is the
        // adapter's last position, and that row's bottom exactly equals the layout manager's
        // height; with 100 rows that means position 99 touching the bottom edge.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(recyclerView.layoutManager is LinearLayoutManager){
                        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastItemPos : Int = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        val lastItemLt : View? = linearLayoutManager.findViewByPosition(lastItemPos)
                        var lastItemGone = false
                        if(lastItemLt != null) {
                            if (lastItemLt.bottom == linearLayoutManager.height) {
                                lastItemGone = true
                            }
                        }
                        if(lastItemGone && lastItemPos == adapter.itemCount - 1) {
                            loadMoreBookmarks()
                        }
                    }
                }
            }
        })
    }

    /**
     * Skips paging when selectionMode is set (a page came back empty), while multiSelect marks a
     * request already running, in edit mode, and when the folder is empty.
     */
    private fun loadMoreBookmarks() {
        if(collectViewModel.selectionMode) {
            return
        }
        if(collectViewModel.multiSelect) {
            return
        }
        if(collectViewModel.editMode) {
            return
        }
        if(collectList.isEmpty()){
            return
        }
        val currentFolder = collectViewModel.folderStack.peek() as Folder?
        if(currentFolder != null) {
            // Set before the request and cleared in the callback, so a second settle-at-bottom
            // during the fetch is ignored.
            collectViewModel.multiSelect = true
            val owner = if(currentFolder.id < 101) {
                ""
            }else {
                currentUserId()
            }
            // Requests the page after the loaded rows: after a first page of 100, this asks for
            // offset 100 and size 100; observeOnce handles a single emission.
            collectViewModel.loadCollects(
                owner,
                currentFolder.level + 1,
                currentFolder.self,
                collectList.size,
                pageSize
            ).observeOnce(this, Observer {
                // A non-empty page is appended and the selection state reset. An empty page sets
                // selectionMode and adds the end-of-list footer, which stops further paging until
                // loadFolder resets both.
                val more = it.isNotEmpty()
                if(more) {
                    collectList.addAll(it)
                    collectViewModel.editMode = false
                    collectViewModel.selectedIds.clear()
                    collectViewModel.selectedCollects.clear()
                    collectViewModel.searchResults.clear()
                    collectViewModel.collectList.clear()
                    adapter.adapterViewModel = collectViewModel
                    adapter.notifyDataSetChanged()
                }else{
                    collectViewModel.selectionMode = true
                    val footView = layoutInflater.inflate(R.layout.layout_dead_line, null)
                    adapter.addFooterView(footView)
                }
                updateSelectionBarVisibility()
                collectViewModel.multiSelect = false
            })
        }
    }

    /**
     * position indexes collectList directly. In edit mode a tap toggles the row in selectedIds,
     * selectedCollects and in whichever type list matches the row; otherwise a folder is pushed
     * and opened and a link's URL is returned as "url".
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if(collectViewModel.editMode){
            if(collectViewModel.selectedIds.contains(collectList.get(position).id)){
                collectViewModel.selectedIds.remove(collectList.get(position).id)
                if(collectViewModel.selectedCollects.contains(collectList.get(position))){
                    collectViewModel.selectedCollects.remove(collectList.get(position))
                }
                if(collectList.get(position).type != 0) {
                    collectViewModel.searchResults.remove(collectList.get(position))
                }else {
                    collectViewModel.collectList.remove(collectList.get(position))
                }
            }else{
                collectViewModel.selectedIds.add(collectList.get(position).id)
                collectViewModel.selectedCollects.add(collectList.get(position))
                if(collectList.get(position).type != 0) {
                    collectViewModel.searchResults.add(collectList.get(position))
                }else {
                    collectViewModel.collectList.add(collectList.get(position))
                }
            }
            adapter.notifyDataSetChanged()
            updateBottomActions();
            updateSelectionTitle();
        }else{
            val collect = collectList.get(position)
            if(collect.type == 0) {
                collectViewModel.folderStack.push(Folder(collect.id, collect.level, collect.father, collect.self, collect.title))
                val destFolder = collectViewModel.folderStack.peek() as Folder
                loadFolder(destFolder)
            }else {
                val intent = Intent()
                intent.putExtra("url", collect.url)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Only enters edit mode, with the pressed row as the first selection; a long press while
     * already in edit mode, or with ready false, does nothing.
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (!collectViewModel.ready) {
            return
        }
        if(!collectViewModel.editMode){
            collectViewModel.editMode = true
            collectViewModel.selectedIds.add(collectList.get(position).id)
            collectViewModel.selectedCollects.add(collectList.get(position))
            if(collectList.get(position).type != 0) {
                collectViewModel.searchResults.add(collectList.get(position))
            }else {
                collectViewModel.collectList.add(collectList.get(position))
            }
            adapter.notifyDataSetChanged()
            updateSelectionBarVisibility()
            updateBottomActions()
            updateSelectionTitle()
        }
    }

    private fun uploadCollects(collects: ArrayList<DCollect>) {
        dataViewModel.uploadCollects(collects)
    }

    /**
     * With ready false both bars are hidden. Otherwise exactly one bar shows; INVISIBLE keeps the
     * hidden bar's space in the layout.
     */
    private fun updateSelectionBarVisibility() {
        if(!collectViewModel.ready) {
            binding.bottomBar.visibility = GONE
            binding.editBar.visibility = GONE
        }else {
            if (collectViewModel.editMode) {
                binding.bottomBar.visibility = INVISIBLE
                binding.editBar.visibility = VISIBLE
            } else {
                binding.bottomBar.visibility = VISIBLE
                binding.editBar.visibility = INVISIBLE
            }
        }
    }

    /**
     * Every selected item is queued for deletion. Selected folders seed folderCollects: without
     * folders the deletion runs at once, otherwise their contents are gathered first.
     */
    private fun collectSelectedItems() {
        collectViewModel.pendingDeletes.clear()
        collectViewModel.folderCollects.clear()
        for(item in collectViewModel.selectedCollects) {
            collectViewModel.pendingDeletes.add(item)
            if(item.type == 0) {
                collectViewModel.folderCollects.add(item)
            }
        }
        if(collectViewModel.folderCollects.isEmpty()) {
            uploadCollectsAndOpenFolder()
        }else {
            loadFolderChildren()
        }
    }

    /**
     * Each pending item yields a record with 1 in the same position moveSelectedToFolder uses for
     * old locations, and is deleted locally. The batch is then uploaded and the current folder
     * reloaded, which also leaves edit mode.
     */
    private fun uploadCollectsAndOpenFolder() {
        val dcollects = ArrayList<DCollect>()
        for (item in collectViewModel.pendingDeletes) {
            dcollects.add(DCollect(item.self, item.father, item.level, item.type, item.display, item.title, item.url, 1, DateTimeUtils.getCurrentDate().toInt(), DateTimeUtils.getCurrentTime()))
            collectViewModel.deleteCollect(item)
        }
        uploadCollects(dcollects)
        val folder = collectViewModel.folderStack.peek() as Folder
        loadFolder(folder)
    }

    // Walks down the selected folders level by level, gathering every nested collect
    private fun loadFolderChildren() {
        // All folders in one round share a level: the first round comes from one folder's rows and
        // each later round from one level-wide query, so the first entry's level serves for all.
        // For example, level 2 folders query level 3.
        val childLevel = collectViewModel.folderCollects.get(0).level + 1
        val folders = ArrayList<String>()
        for(item in collectViewModel.folderCollects) {
            folders.add(item.self)
        }
        // Cleared before the query so the callback refills it only with the next level's folders.
        // Deleting folder A (level 1) that holds folder B holding link C: round one finds B, round
        // two finds only C, then A, B and C are deleted together.
        collectViewModel.folderCollects.clear()
        collectViewModel.loadCollectsByFolders(currentUserId(), childLevel, folders).observeOnce(this) {
            if(it.isEmpty()){
                uploadCollectsAndOpenFolder()
            }else {
                for(item in it) {
                    collectViewModel.pendingDeletes.add(item)
                    if(item.type == 0) {
                        collectViewModel.folderCollects.add(item)
                    }
                }
                if(collectViewModel.folderCollects.isEmpty()) {
                    uploadCollectsAndOpenFolder()
                }else {
                    loadFolderChildren();
                }
            }
        }
    }

    /**
     * Move needs a selection without folders. Delete needs any selection. The more button is
     * enabled when only links are selected, or exactly one folder and no links: one folder alone
     * enables it, one folder plus one link does not. Each alpha condition is the negation of the
     * matching clickable condition.
     */
    private fun updateBottomActions() {
        if(!collectViewModel.editMode){
            return
        }
        binding.move.isClickable = !(collectViewModel.selectedIds.isEmpty() || collectViewModel.collectList.isNotEmpty())
        binding.move.alpha = if((collectViewModel.selectedIds.isNotEmpty() && collectViewModel.collectList.isEmpty())) 1.0f else 0.3f
        binding.delete.isClickable = collectViewModel.selectedIds.isNotEmpty()
        binding.delete.alpha = if(collectViewModel.selectedIds.isNotEmpty()) 1.0f else 0.3f
        // The label reads deselect-all only when every row is selected.
        if(collectViewModel.selectedIds.isNotEmpty() && collectViewModel.selectedIds.size == collectList.size){
            binding.selectAllText.text = getText(R.string.item_deselect_all)
        }else{
            binding.selectAllText.text = getText(R.string.item_select_all)
        }
        binding.more.isClickable = (collectViewModel.collectList.isEmpty() && collectViewModel.searchResults.isNotEmpty()) || (collectViewModel.collectList.size == 1 && collectViewModel.searchResults.isEmpty())
        binding.more.alpha = if((collectViewModel.collectList.isNotEmpty() || collectViewModel.searchResults.isEmpty()) && (collectViewModel.collectList.size != 1 || collectViewModel.searchResults.isNotEmpty())) 0.3f else 1.0f
    }

    private fun updateSelectionTitle() {
        // With nothing selected the title shows a fixed text; otherwise the count is embedded, for
        // example 3 selected ids give "已选择3项".
        if(collectViewModel.selectedIds.isEmpty()){
            binding.titleBar.toolbar.title = "未选择"
        }else{

            binding.titleBar.toolbar.title = "已选择" +  collectViewModel.selectedIds.size + "项"
        }
    }

    /**
     * Flips display to 1 unless it is already 1, so 0 becomes 1, 1 becomes 0 and 2 becomes 1. Ids
     * below 101 are only updated locally, with the change time stored in MMKV; other ids are also
     * uploaded.
     */
    private fun  toggleDisplay(collect: Collect) {
        if(collect.id < 101) {
            MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
            collect.display = if(collect.display != 1) 1 else 0
            collect.date = DateTimeUtils.getCurrentDate()
            collect.time = DateTimeUtils.getCurrentTime()
            dataViewModel.updateCollect(collect)
        }else{
            val dcollects = ArrayList<DCollect>()
            collect.display = if(collect.display != 1) 1 else 0
            collect.date = DateTimeUtils.getCurrentDate()
            collect.time = DateTimeUtils.getCurrentTime()
            // The record's date is derived from the collect's stored date with dateToInt, not from
            // a second call to getCurrentDate.
            dcollects.add(
                DCollect(collect.self, collect.father, collect.level, collect.type, collect.display, collect.title, collect.url, 0, DateTimeUtils.dateToInt(collect.date), collect.time)
            )
            dataViewModel.updateCollect(collect)
            // Adds a one-shot observer that does nothing; onSyncResult still observes the same
            // results.
            dataViewModel.collectResults.observeOnce(this, ::ignoreResult)
            dataViewModel.uploadCollects(dcollects)
        }
    }

    /**
     * Does nothing; it serves as the one-shot observer registered in toggleDisplay.
     */
    private fun  ignoreResult(result: Result<SyncDownResponse<DCollect>>) {

    }

}
