/*
 * Shows one folder level of the user's bookmark collections, lets the user open entries, enter
 * folders and go back, and runs a multi-select mode with move, delete, select-all and a
 * more-options popup. CollectsFragmentModel holds the state: folderStack is the path of opened
 * folders, collects is the rows shown, and four selection collections are kept in step by every
 * selection handler. reloadList loads the first page for the folder on top of the stack, and
 * loadMore appends rows when the list is scrolled to its end. OK results from editor screens
 * trigger a delayed reload, and isAvailable handles back by leaving select mode or popping a
 * folder.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.CollectsFragmentModel
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.FragmentBookmarkBinding
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.settings.search_engine.BaiduEngine
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import activitytrack.ErrorReporter
import app.sync.AppConfigStore
import app.util2.Analytics
import app.util2.DateUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Availability lets the host ask on back whether this fragment consumed the event; isAvailable
 * gives the answer.
 */
class CollectsFragment : BaseFragment<FragmentBookmarkBinding>(R.layout.fragment_bookmark),Availability {

    /**
     * Created in initViews over collectsModel.collects itself, so the adapter and the model share
     * one list. Any method that touches the adapter must run after initViews.
     */
    private lateinit var adapter: CollectAdapter

    /**
     * The cast runs on first use, so the fragment must be hosted by BookmarkHistoryActivity or
     * that first use throws ClassCastException.
     */
    private val bookmarkActivity by lazy {
        activity as BookmarkHistoryActivity
    }

    /**
     * Used only by updateCollect, to save and upload display toggles.
     */
    private val dataViewModel: DataViewModel by viewModels()

    private val collectsModel by viewModels<CollectsFragmentModel>()

    /**
     * Gives the folder on top of folderStack, or null when the fragment is not attached with a
     * ready view or the stack is empty. Callers outside the fragment can therefore read it at any
     * time without touching a missing view.
     */
    val currentFolder: Folder?
        get() = if (!isAdded || isDetached || !isViewReady) {
            null
        } else {
            if (collectsModel.folderStack.isNotEmpty()) {
                collectsModel.folderStack.peek()
            } else {
                null
            }
        }

    /**
     * Reloads 300 ms later. Attachment is checked both before posting and when the runnable runs,
     * because the fragment can be detached while the delay elapses.
     */
    private fun reloadDelayed() {
        if (isAdded && !isDetached && isViewReady) {
            binding.recyclerView.postDelayed({
                if (isAdded && !isDetached && isViewReady) {
                    reloadList()
                }
            }, 300)
        }
    }

    /**
     * Leaves select mode by emptying all four selection collections together. It does nothing if
     * select mode is already off or the view is not ready.
     */
    fun clearSelection() {
        if (!isAdded || isDetached || !isViewReady) return
        if (collectsModel.isSelectMode) {
            collectsModel.isSelectMode = false
            collectsModel.selectedIds.clear()
            collectsModel.selectedCollects.clear()
            collectsModel.selectedBookmarks.clear()
            collectsModel.selectedFolders.clear()
            // Full rebind, because every visible row may be showing a checked state.
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    override fun createBinding(view: View): FragmentBookmarkBinding {
        return FragmentBookmarkBinding.bind(view)
    }

    /**
     * Builds the adapter and click handlers and applies the starting folder from arguments. It
     * then triggers the first load through reloadList, which must come last because it reads the
     * folder pushed from arguments.
     */
    override fun initViews() {
        initClickListeners()
        // The adapter receives the model's list instance, so clear, addAll and removeAll on
        // collectsModel.collects change what it shows once it is notified.
        adapter = CollectAdapter(isDarkMode, collectsModel.collects).apply {
            adapterViewModel = collectsModel
        }
        val footer = layoutInflater.inflate(R.layout.adapter_footer_fav, null)
        adapter.addHeaderView(footer)
        // A click has three outcomes. In select mode it toggles the row in every selection
        // collection. On a folder (type 0) it pushes the folder and reloads. On a bookmark inside
        // an open folder it returns the bookmark to the caller and finishes.
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < collectsModel.collects.size) {
                val collect = collectsModel.collects[position]
                if (collectsModel.isSelectMode) {
                    // Deselecting removes the row from the typed collection that matches its type,
                    // so the folder and bookmark counts used by the delete dialog stay consistent.
                    if (collectsModel.selectedIds.contains(collect.id)) {
                        collectsModel.selectedIds.remove(collect.id)
                        if (collectsModel.selectedCollects.contains(collect)) {
                            collectsModel.selectedCollects.remove(collect)
                        }
                        if (collect.type != 0) {
                            collectsModel.selectedBookmarks.remove(collect)
                        } else {
                            collectsModel.selectedFolders.remove(collect)
                        }
                    } else {
                        collectsModel.selectedIds.add(collect.id)
                        collectsModel.selectedCollects.add(collect)
                        if (collect.type != 0) {
                            collectsModel.selectedBookmarks.add(collect)
                        } else {
                            collectsModel.selectedFolders.add(collect)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    updateSelectionBar()
                } else if (collect.type == 0) {
                    // Descending works by pushing the folder; reloadList then uses its level and
                    // self to fetch its children.
                    collectsModel.folderStack.push(
                        Folder(collect.id, collect.level, collect.father, collect.self, collect.title))
                    reloadList()
                } else if (collectsModel.folderStack.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra(
                        "url",
                        if (collect.id == DefaultBookmarks.searchEngineCollect.id) {
                            when (MMKV.defaultMMKV().getInt("search_engine", BaiduEngine.rank)) {
                                1 -> DefaultBookmarks.bingCollect
                                2 -> DefaultBookmarks.sogouCollect
                                3 -> DefaultBookmarks.so360Collect
                                4 -> DefaultBookmarks.shenmaCollect
                                5 -> DefaultBookmarks.toutiaoCollect
                                6 -> DefaultBookmarks.googleCollect
                                else -> DefaultBookmarks.baiduSearchCollect.also {
                                    // Replaces each ### in the Baidu url with baiduFrom from the
                                    // app config. It assigns the url on the shared
                                    // DefaultBookmarks object in place.
                                    it.url = it.url.replace("###", AppConfigStore.getConfig().baiduFrom) }
                            }.url
                        } else {
                            collect.url
                        }
                    )
                    intent.putExtra("fav", 2)
                    intent.putExtra("data", collect)
                    intent.putExtra("folder", collectsModel.folderStack.peek())
                    activity?.let {
                        it.setResult(AppCompatActivity.RESULT_OK, intent)
                        it.finish()
                    }
                }
            }
        }
        // A long press enters select mode with the pressed row already selected and is ignored
        // while select mode is on. It returns true in every case, so the press is consumed.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!collectsModel.isSelectMode) {
                if (position >= 0 && position < collectsModel.collects.size) {
                    collectsModel.isSelectMode = true
                    val collect = collectsModel.collects[position]
                    collectsModel.selectedIds.add(collect.id)
                    collectsModel.selectedCollects.add(collect)
                    if (collect.type != 0) {
                        collectsModel.selectedBookmarks.add(collect)
                    } else {
                        collectsModel.selectedFolders.add(collect)
                    }
                    adapter.notifyDataSetChanged()
                    updateEmptyState()
                    updateSelectionBar()
                }
            }
            true
        }
        val layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // The scroll listener is attached 500 ms after setup and only if the view is still ready.
        // Scrolls in that first half second cannot trigger loadMore.
        binding.recyclerView.postDelayed({
            if (isAdded && !isDetached && isViewReady) {
                binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // isLoading is true while the list is being dragged or is settling, and is
                        // cleared once it comes to rest.
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                collectsModel.isLoading = true
                            }
                            RecyclerView.SCROLL_STATE_SETTLING -> {
                                collectsModel.isLoading = true
                            }
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                // 恢复标志
                                if (collectsModel.isLoading) {
                                    collectsModel.isLoading = false
                                }

                                // 判断是否滚动到底部
                                if (recyclerView.layoutManager is LinearLayoutManager) {
                                    val lm = recyclerView.layoutManager as LinearLayoutManager
                                    val lastVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
                                    val lastView = lm.findViewByPosition(lastVisibleItemPosition)
                                    if (lastView != null && lastView.bottom == lm.height) {
                                        // 触底
                                        if (lastVisibleItemPosition == adapter.itemCount - 1) {
                                            loadMore()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }, 500)
        // Arguments can open the fragment inside a given folder and name a row to scroll to after
        // the first load. They are read before reloadList so that the first fetch uses that
        // folder.
        val param = arguments
        if (param != null) {
            val currentFolder = param.getParcelable<Folder>("folder")
            if (currentFolder != null) {
                collectsModel.folderStack.push(currentFolder)
            }
            val data = param.getParcelable<Collect>("data")
            if (data != null) {
                // reloadList looks for this row, scrolls to it and then clears it, so the scroll
                // happens once.
                collectsModel.currentCollect = data
            }
        }
        reloadList()
    }

    /**
     * Wires the bottom bar. Add-folder acts only outside select mode, select-all only inside it,
     * and move, delete and more act only in select mode with at least one row selected.
     */
    private fun initClickListeners() {
        binding.layoutSecond.setOnClickListener {
            if (!collectsModel.isSelectMode) {
                // add folder
                val defaultFolder =
                    Folder(DefaultBookmarks.homeCollects.id,
                        DefaultBookmarks.homeCollects.level,
                        DefaultBookmarks.homeCollects.father,
                        DefaultBookmarks.homeCollects.self,
                        DefaultBookmarks.homeCollects.title)
                // Opens the new-folder screen with the home folder as its default parent. Request
                // code 12023 is one of the codes onActivityResult answers with a delayed reload.
                AddFolderActivity.start(
                    bookmarkActivity,
                    12023,
                    defaultFolder,
                    false
                )
            }
        }
        // Move: selected folders are collected under exclude and the folder picker opens at the
        // home folder. Request code 12020 matches the move branch of onActivityResult.
        binding.layoutFifth.setOnClickListener {
            if (collectsModel.isSelectMode && collectsModel.selectedIds.isNotEmpty()) {
                val intent = Intent(activity, FolderTreeActivity::class.java)
                val excludes = ArrayList<Folder>()
                collectsModel.selectedCollects.forEach {
                    if (it.type == 0) {
                        excludes.add(Folder(it.id, it.level, it.father, it.self, it.title))
                    }
                }
                val defaultFolder =
                    Folder(DefaultBookmarks.homeCollects.id,
                        DefaultBookmarks.homeCollects.level,
                        DefaultBookmarks.homeCollects.father,
                        DefaultBookmarks.homeCollects.self,
                        DefaultBookmarks.homeCollects.title)
                intent.putExtra(
                    "action", "move"
                )
                intent.putExtra(
                    "type", "collect"
                )
                intent.putParcelableArrayListExtra(
                    "exclude", excludes
                )
                intent.putExtra(
                    "folder", defaultFolder
                )
                activity?.startActivityForResult(
                    intent, 12020
                )
            }
        }
        // Delete builds its confirmation text from counts, with folders counted as
        // selectedCollects minus selectedBookmarks. For example, 5 selected with 3 bookmarks gives
        // 2 folders and the mixed message.
        binding.layoutThird.setOnClickListener {
            if (collectsModel.isSelectMode && collectsModel.selectedIds.isNotEmpty()) {
                var text: String
                // 仅收藏
                val favs = collectsModel.selectedBookmarks.size
                // 仅文件夹
                val folders = collectsModel.selectedCollects.size - collectsModel.selectedBookmarks.size
                if (folders > 0) {
                    // 都有
                    if (favs > 0) {
                        text = getString(R.string.delete_collects_and_folders_format, folders, favs)
                    } else {
                        // 纯文件夹
                        text = if (folders == 1) {
                            getString(R.string.delete_folder_confirm_multiple_one_folder)
                        } else {
                            getString(R.string.delete_folder_confirm_multiple, folders)
                        }
                    }
                } else {
                    // 纯收藏
                    text = if (favs > 1) {
                        getString(R.string.delete_collect_confirm_multiple, favs)
                    } else {
                        // 单个收藏
                        getString(R.string.delete_collect_confirm)
                    }
                }
                // Returns without showing the dialog if the fragment no longer has a context.
                val ctx = context ?: return@setOnClickListener
                // The dialog closes only through its buttons: confirm runs deleteSelected and
                // cancel does nothing.
                XPopup.Builder(ctx)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(-resources.getDimension(R.dimen.text_size_xlarge).toInt())
                    .asCustom(
                        RemoveConfirmView(ctx, text, R.string.dialog_delete_btn)
                            .setListeners({
                                deleteSelected()
                            }, { })
                    ).show()
            }
        }
        // Select-all toggles. If every row is already selected, judged by equal counts, everything
        // is cleared. Otherwise each unselected row is added, and contains checks keep each
        // collection free of duplicates.
        binding.layoutSixth.setOnClickListener {
            if (collectsModel.isSelectMode) {
                if (collectsModel.selectedIds.size == collectsModel.collects.size) {
                    // 已经选完,取消选择
                    collectsModel.selectedIds.clear()
                    collectsModel.selectedCollects.clear()
                    collectsModel.selectedFolders.clear()
                    collectsModel.selectedBookmarks.clear()
                } else {
                    // 选择全部
                    collectsModel.collects.forEach {
                        if (!collectsModel.selectedIds.contains(it.id)) {
                            collectsModel.selectedIds.add(it.id)
                            collectsModel.selectedCollects.add(it)
                        }
                        if (it.type != 0) {
                            if (!collectsModel.selectedBookmarks.contains(it)) {
                                collectsModel.selectedBookmarks.add(it)
                            }
                        }
                        if (it.type == 0) {
                            if (!collectsModel.selectedFolders.contains(it)) {
                                collectsModel.selectedFolders.add(it)
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                updateSelectionBar()
            }
        }
        // One builder anchored at layoutFourth is reused for every popup the more button shows.
        val popupDialog = XPopup.Builder(activity)
            .atView(binding.layoutFourth)
        binding.layoutFourth.setOnClickListener {
            // The menu depends on the selection. With only folders, it opens the folder menu for
            // the first selected folder. With exactly one bookmark, it opens the full link menu.
            // With several bookmarks, the menu can only return all their urls.
            if (collectsModel.isSelectMode && collectsModel.selectedIds.isNotEmpty()) {
                if (collectsModel.selectedBookmarks.size == 0) {
                    // 此时有文件夹被选择
                    if (collectsModel.selectedFolders.isNotEmpty()) {
                        val folder = collectsModel.selectedFolders[0]
                        context?.let {
                            popupDialog.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .asCustom(
                                    ExtraLinkMoreView(it)
                                        .withHiddenIds(
                                            mutableListOf(
                                                R.id.action_new_tab,
                                                R.id.action_new_private_tab,
                                                R.id.action_share,
                                                R.id.action_folder,
                                                R.id.action_link_copy,
                                                R.id.action_add_to_collect
                                            )
                                        )
                                        .withListener(object : OptionSelectListener {
                                            override fun onItemSelected(position: Int) {
                                                bookmarkActivity.refreshFragment()
                                                when (position) {
                                                    // Position 3 opens the folder editor with request
                                                    // code 12024; any other position does nothing for a
                                                    // folder.
                                                    3 -> {
                                                        val editFolder =
                                                            Folder(folder.id, folder.level, folder.father, folder.self, folder.title)
                                                        val defaultFolder =
                                                            Folder(
                                                                DefaultBookmarks.homeCollects.id,
                                                                DefaultBookmarks.homeCollects.level,
                                                                DefaultBookmarks.homeCollects.father,
                                                                DefaultBookmarks.homeCollects.self,
                                                                DefaultBookmarks.homeCollects.title)
                                                        EditFolderActivity.start(
                                                            bookmarkActivity,
                                                            12024,
                                                            editFolder,
                                                            defaultFolder,
                                                            false
                                                        )
                                                    }
                                                }
                                            }
                                        })
                                ).show()
                        }
                    }
                } else if (collectsModel.selectedBookmarks.size == 1) {
                    // 此时只有 1 个书签被选择
                    val collect = collectsModel.selectedBookmarks[0]
                    context?.let {
                        popupDialog.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(ExtraLinkMoreView(it)
                                .withDisplayMode(collect.display)
                                .withListener(object : OptionSelectListener {
                                    override fun onItemSelected(position: Int) {
                                        bookmarkActivity.refreshFragment()
                                        when (position) {
                                            // Position 0 flips the bookmark's display flag through
                                            // updateCollect.
                                            0 -> {
                                                // 选择收藏，展示/隐藏
                                                updateCollect(collect)
                                            }
                                            // Returns the bookmark's url as a one-element urls
                                            // list and finishes, the same result shape as the
                                            // multi-bookmark option.
                                            1 -> {
                                                // 返回， to bookmark activity
                                                val intent = Intent()
                                                val urls = ArrayList<String>()
                                                urls.add(collect.url)
                                                intent.putStringArrayListExtra("urls", urls)
                                                activity?.let {
                                                    it.setResult(AppCompatActivity.RESULT_OK, intent)
                                                    it.finish()
                                                }
                                            }
                                            // Position 2 copies the bookmark's url to the
                                            // clipboard through the base activity, if there is
                                            // one.
                                            2 -> {
                                                // 复制
                                                baseActivity?.setClipboardText("链接", collect.url)
                                            }
                                            3 -> {
                                                // 编辑
                                                val defaultFolder =
                                                    Folder(
                                                        DefaultBookmarks.homeCollects.id,
                                                        DefaultBookmarks.homeCollects.level,
                                                        DefaultBookmarks.homeCollects.father,
                                                        DefaultBookmarks.homeCollects.self,
                                                        DefaultBookmarks.homeCollects.title)
                                                // Opens the bookmark editor with request code 12022,
                                                // which onActivityResult answers with a delayed
                                                // reload.
                                                CollectEditActivity.start(bookmarkActivity, 12022, defaultFolder, collect)
                                            }
                                        }
                                    }
                                })
                            ).show()
                    }
                } else if (collectsModel.selectedBookmarks.size > 1) {
                    // 此时有多个书签被选择
                    context?.let {
                        popupDialog.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(ExtraLinkMoreView(it)
                                .withHiddenIds(
                                    mutableListOf(
                                        R.id.action_new_tab,
                                        R.id.action_share,
                                        R.id.action_edit,
                                        R.id.action_folder,
                                        R.id.action_link_copy,
                                        R.id.action_add_to_collect
                                    )
                                )
                                .withListener(object : OptionSelectListener {
                                    override fun onItemSelected(position: Int) {
                                        when (position) {
                                            // Only position 1 is handled here. It returns every
                                            // selected bookmark's url, in selection order.
                                            1 -> {
                                                // 返回， to bookmark activity
                                                val intent = Intent()
                                                val urls = ArrayList<String>()
                                                collectsModel.selectedBookmarks.forEach {
                                                    urls.add(it.url)
                                                }
                                                intent.putStringArrayListExtra("urls", urls)
                                                activity?.let {
                                                    it.setResult(AppCompatActivity.RESULT_OK, intent)
                                                    it.finish()
                                                }
                                            }
                                        }
                                    }
                                })
                            ).show()
                    }
                }
            }
        }
        // Applies the bar state once at setup; updateSelectionBar returns at once unless select
        // mode is already on.
        updateSelectionBar()
    }

    /**
     * Fetches the next page of the open folder's children and appends it. It runs only when no
     * reload or page fetch is in flight, select mode is off, rows exist and a folder is open.
     * isSyncing is set before the request and cleared in its callback, so a second bottom scroll
     * cannot start an overlapping fetch.
     */
    private fun loadMore() {
        if (!isAdded || isDetached || !isViewReady) return
        if (!collectsModel.hasMore && !collectsModel.isRefreshing && !collectsModel.isSyncing && !collectsModel.isSelectMode && collectsModel.collects.isNotEmpty() && collectsModel.folderStack.isNotEmpty()) {
            Analytics.getInstance().logMessage("BOOKMARK - load more")
            collectsModel.isSyncing = true
            val folder = collectsModel.folderStack.peek() ?: return
            // Children are fetched at one level below the folder, with father equal to the
            // folder's self. The offset is the number of rows shown minus pageLevel; for example,
            // 20 rows with pageLevel 0 request from offset 20.
            collectsModel.getCollectPageByLevel(App.currentUserId(), folder.level + 1, folder.self, collectsModel.collects.size - collectsModel.pageLevel, collectsModel.pageSize)
                .observeOnce(this@CollectsFragment) {
                    if (it.isNotEmpty()) {
                        val loaded = ArrayList<Collect>()
                        it.forEach { item ->
                            if (item.id > 100) {
                                loaded.add(item)
                            }
                        }
                        if (loaded.size > 1) {
                            // Only the new page is sorted newest-first by time. It is appended
                            // after the existing rows, not merged into their order.
                            loaded.sortByDescending { item -> item.time }
                        }
                        collectsModel.collects.addAll(loaded)
                        adapter.notifyDataSetChanged()
                    }
                    // A page shorter than pageSize adds the end footer below the list.
                    if (it.size < collectsModel.pageSize) {
                        collectsModel.hasMore = true
                        adapter.addFooterView(layoutInflater.inflate(R.layout.adapter_footer_end, null))
                    }
                    updateEmptyState()
                    collectsModel.isSyncing = false
                }
        }
    }

    /**
     * For each selected row not already in the target, it records a removed=1 copy at the old
     * father and level. It then re-parents the row locally and records a removed=0 copy at the new
     * place, and both go to the host's insertCollects. For example, a bookmark moved into a
     * level-2 folder gets that folder's self as father and level 3.
     */
    private fun moveSelectedTo(targetFolder: Folder) {
        val updates = ArrayList<DCollect>()
        collectsModel.selectedCollects.forEach { collect ->
            if (collect.father != targetFolder.self) {
                updates.add(
                    DCollect(
                        self = collect.self,
                        father = collect.father,
                        level = collect.level,
                        kind = collect.type,
                        display = collect.display,
                        title = collect.title,
                        url = collect.url,
                        removed = 1,
                        updateDate = DateUtils.getCurrentDate().toInt(),
                        updateTime = DateUtils.getCurrentTime()
                    )
                )
                // Mutates the Collect objects that collects and the selection lists share. The new
                // level is always the target level plus 1.
                collect.apply {
                    father = targetFolder.self
                    level = targetFolder.level + 1
                    date = DateUtils.getCurrentDate()
                    time = DateUtils.getCurrentTime()
                }
                collectsModel.updateCollect(collect)
                updates.add(
                    DCollect(
                        self = collect.self,
                        father = collect.father,
                        level = collect.level,
                        kind = collect.type,
                        display = collect.display,
                        title = collect.title,
                        url = collect.url,
                        removed = 0,
                        updateDate = DateUtils.getCurrentDate().toInt(),
                        updateTime = DateUtils.getCurrentTime()
                    )
                )
            }
        }
        bookmarkActivity.insertCollects(updates)
    }

    /**
     * Reloads the first page of the folder on top of folderStack, pushing the home folder first
     * when the stack is empty. It returns early while a reload is running. Folders come first in
     * fetched order, then bookmarks sorted newest-first; selection is reset, and a row named in
     * the arguments is scrolled into view.
     */
    private fun reloadList() {
        if (!isAdded || isDetached || !isViewReady) return
        if (collectsModel.isRefreshing) return
        if (collectsModel.folderStack.isEmpty()){
            // default
            val defaultFolder =
                Folder(DefaultBookmarks.homeCollects.id,
                    DefaultBookmarks.homeCollects.level,
                    DefaultBookmarks.homeCollects.father,
                    DefaultBookmarks.homeCollects.self,
                    DefaultBookmarks.homeCollects.title)
            collectsModel.folderStack.push(defaultFolder)
        }
        if (collectsModel.folderStack.isEmpty()) return
        val folder = collectsModel.folderStack.peek()
        bookmarkActivity.updateFolderTitle(0, folder)
        // 重新装载第一页数据
        Analytics.getInstance().logMessage("BOOKMARK - reload")
        // onResume compares lastModified with the stored collects_changed_time to decide whether
        // to reload.
        collectsModel.lastModified = System.currentTimeMillis()
        collectsModel.isRefreshing = true
        collectsModel.hasMore = false
        // Removing the footer and resetting pageLevel to 0 restart paging, so loadMore's offset
        // counts from this fresh page.
        adapter.removeAllFooterView()
        collectsModel.pageLevel = 0
        collectsModel.getCollectPageByLevel(App.currentUserId(), folder.level + 1, folder.self, 0, collectsModel.pageSize)
            .observeOnce(this@CollectsFragment) {
                // Rows are cleared in the callback rather than before the fetch, so the old rows
                // stay visible while loading.
                collectsModel.collects.clear()
                val collects = ArrayList<Collect>()
                it.forEach { item ->
                    if (item.id > 100) {
                        if (item.type == 0) {
                            collectsModel.collects.add(item)
                        } else {
                            collects.add(item)
                        }
                    }
                }
                if (collects.size > 1) {
                    collects.sortByDescending { item -> item.time }
                }
                collectsModel.collects.addAll(collects)
                collectsModel.isSelectMode = false
                collectsModel.selectedIds.clear()
                collectsModel.selectedCollects.clear()
                collectsModel.selectedBookmarks.clear()
                collectsModel.selectedFolders.clear()
                adapter.notifyDataSetChanged()
                updateEmptyState()
                // The result is the index of the last row whose id matches the requested row, or
                // -1 if none matches.
                var scrollPosition = -1
                val data = collectsModel.currentCollect
                if (data != null) {
                    collectsModel.collects.forEachIndexed { i, item ->
                        if (item.id == data.id) {
                            scrollPosition = i
                        }
                    }
                    collectsModel.currentCollect = null
                }
                if (scrollPosition > -1) {
                    // The scroll distance is estimated as row distance times the height of the
                    // first visible row. For example, target 12, first visible 2 and 80 px rows
                    // scroll 800 px; rows of uneven height land off target.
                    binding.recyclerView.postDelayed({
                        if (isAdded && !isDetached && isViewReady) {
                            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                            val firstItem = layoutManager.findFirstVisibleItemPosition()
                            val topView = layoutManager.findViewByPosition(firstItem)
                            if (topView != null) {
                                binding.recyclerView.scrollBy(0, (scrollPosition - firstItem) * topView.height)
                            }
                        }
                    }, 100)
                }
                // isRefreshing stays true until the result arrives, so any reload call in between
                // returns early.
                collectsModel.isRefreshing = false
            }
    }

    /**
     * Pops the current folder and looks up its parent by the folder's father, one level up. If the
     * parent is found it is pushed before the reload. Otherwise reloadList finds the stack empty
     * and falls back to the home folder.
     */
    private fun popFolder() {
        if (collectsModel.folderStack.isEmpty()) return
        val folder = collectsModel.folderStack.pop()
        collectsModel.findCollectBySelf(App.currentUserId(), folder.level - 1, folder.father).observeOnce(
            this@CollectsFragment) {
            if (it != null) {
                val parentFolder =
                    Folder(
                        it.id,
                        it.level,
                        it.father,
                        it.self,
                        it.title
                    )
                collectsModel.folderStack.push(parentFolder)
            }
            reloadList()
        }
    }

    /**
     * Shows a loading state while clearCollects runs for the current user. Its callback drops the
     * selected rows from collects and leaves select mode.
     */
    private fun deleteSelected() {
        setLoadingVisible(true)
        collectsModel.clearCollects(App.currentUserId()) {
            setLoadingVisible(false)
            collectsModel.collects.removeAll(collectsModel.selectedCollects)
            collectsModel.isSelectMode = false
            collectsModel.selectedIds.clear()
            collectsModel.selectedCollects.clear()
            collectsModel.selectedBookmarks.clear()
            collectsModel.selectedFolders.clear()
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    /**
     * Only swaps the header and bottom bar by mode. In select mode it shows layoutSeventh and
     * relativeLayout and hides layoutFirst; normal mode does the reverse.
     */
    private fun updateEmptyState() {
        if (collectsModel.isSelectMode) {
            binding.layoutFirst.visibility = View.INVISIBLE
            binding.layoutSeventh.visibility = View.VISIBLE
            binding.relativeLayout.visibility = View.VISIBLE
        } else {
            binding.layoutFirst.visibility = View.VISIBLE
            binding.layoutSeventh.visibility = View.INVISIBLE
            binding.relativeLayout.visibility = View.GONE
        }
    }

    /**
     * Sets display to 0 when it was 1 and to 1 otherwise (2 becomes 1), then stamps date and time.
     * Rows with id up to 100 are saved locally and update collects_changed_time, which makes
     * onResume reload. Other rows are saved and also sent to uploadCollects as one DCollect with
     * removed 0.
     */
    private fun updateCollect(collect: Collect) {
        if (collect.id < 101) {
            MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
            collect.apply {
                this.display = if (display != 1) 1 else 0
                date = DateUtils.getCurrentDate()
                time = DateUtils.getCurrentTime()
            }
            dataViewModel.updateCollect(collect)
        } else {
            val updates = ArrayList<DCollect>()
            collect.apply {
                this.display = if (display != 1) 1 else 0
                date = DateUtils.getCurrentDate()
                time = DateUtils.getCurrentTime()
            }
            updates.add(
                DCollect(
                    collect.self,
                    collect.father,
                    collect.level,
                    collect.type,
                    collect.display,
                    collect.title,
                    collect.url,
                    0,
                    DateUtils.toDayInt(collect.date),
                    collect.time
                )
            )
            dataViewModel.updateCollect(collect)
            dataViewModel.collectResults.observeOnce(this@CollectsFragment) {
            }
            dataViewModel.uploadCollects(updates)
        }
    }

    /**
     * Recomputes the bottom bar from the selection. Move is enabled only when no folder is
     * selected. Delete is enabled when anything is selected. More is enabled for bookmarks only,
     * or for exactly one folder with id above 100 and no bookmarks. Disabled actions are drawn at
     * 0.3 alpha.
     */
    private fun updateSelectionBar(){
        if (!isAdded || isDetached || !isViewReady || !collectsModel.isSelectMode) return
        binding.layoutFifth.isClickable = collectsModel.selectedFolders.isEmpty() && collectsModel.selectedIds.isNotEmpty()
        binding.layoutFifth.alpha = if (collectsModel.selectedFolders.isEmpty() && collectsModel.selectedIds.isNotEmpty()) 1f else 0.3f
        binding.layoutThird.isClickable = collectsModel.selectedIds.isNotEmpty()
        binding.layoutThird.alpha = if (collectsModel.selectedIds.isNotEmpty()) 1f else 0.3f
        // The select-all label switches to reverse-select only when the counts match, e.g. 4 of 4
        // rows selected.
        if (collectsModel.selectedIds.isEmpty() || collectsModel.selectedIds.size != collectsModel.collects.size){
            binding.textViewSixth.text = getText(R.string.select_all)
            binding.imageViewFifth.setImageResource(R.drawable.ic_select_all)
        } else {
            binding.textViewSixth.text = getText(R.string.reverse_select)
            binding.imageViewFifth.setImageResource(R.drawable.ic_reverse_select)
        }
        binding.layoutFourth.isClickable =
            ((collectsModel.selectedFolders.isEmpty() && collectsModel.selectedBookmarks.isNotEmpty()) ||
                    (collectsModel.selectedFolders.size == 1 && collectsModel.selectedFolders[0].id > 100 && collectsModel.selectedBookmarks.isEmpty()))
        binding.layoutFourth.alpha = if (binding.layoutFourth.isClickable) 1f else 0.3f
        if (collectsModel.selectedIds.isEmpty()){
            binding.textViewFirst.text = resources.getString(R.string.bookmarks)
        } else {
            // The title shows the number of selected rows.
            binding.textViewFirst.text = resources.getString(R.string.selectd, collectsModel.selectedIds.size)
        }
    }

    /**
     * Maps request codes to actions. A 12020 result moves the selection to the picked folder and
     * shows a toast. OK results for 12020, 12022, 12023 and 12024 each schedule a reload 300 ms
     * later, and all other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ErrorReporter.attach(this)
        if (requestCode == 12020 && resultCode == AppCompatActivity.RESULT_OK) {
            val folder = data?.getParcelableExtra<SelectFolderExtra>("extra")?.folder
            moveSelectedTo(folder!!)
            activity?.let {
                ToastCenter.showByResId(it, R.string.move_end)
            }
            reloadDelayed()
        } else if (requestCode == 12023 && resultCode == AppCompatActivity.RESULT_OK) {
            reloadDelayed()
        } else if (requestCode == 12022 && resultCode == AppCompatActivity.RESULT_OK) {
            reloadDelayed()
        } else if (requestCode == 12024 && resultCode == AppCompatActivity.RESULT_OK) {
            reloadDelayed()
        }
    }

    /**
     * Reloads on return only when collects_changed_time in MMKV is newer than the last reload, for
     * example after updateCollect changed a row with id up to 100.
     */
    override fun onResume() {
        super.onResume()

        if (MMKV.defaultMMKV().getLong("collects_changed_time", 0) > collectsModel.lastModified) {
            reloadList()
        }
    }

    /**
     * Back handling; returns true when this fragment consumed back. In select mode it clears the
     * selection. With one non-home folder it pops to the parent on the next frame, and with more
     * than one folder it pops and reloads. With only the home folder, or an empty stack, it
     * returns false so the host handles back.
     */
    override fun isAvailable(): Boolean {
        if (collectsModel.isSelectMode) {
            clearSelection()
            return true
        } else {
            if (collectsModel.folderStack.size == 1) {
                val folder = collectsModel.folderStack.peek()
                if (folder.id != DefaultBookmarks.homeCollects.id) {
                    binding.recyclerView.post {
                        if (isAdded && !isDetached && isViewReady) {
                            popFolder()
                        }
                    }
                    return true
                }
            } else if (collectsModel.folderStack.size > 1) {
                // back 一层文件夹，重装
                collectsModel.folderStack.pop()
                reloadList()
                return true
            }
            return false
        }
    }

}
