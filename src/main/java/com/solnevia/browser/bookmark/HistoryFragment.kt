/*
 * Shows the current user's browsing history as a paged list grouped by date, hosted by
 * BookmarkHistoryActivity, and lets the user open, copy, delete or clear entries. refreshHistory
 * loads the first page from HistoryViewModel.getHistoryPage into viewModel.histories. loadMore
 * runs when the scroll listener sees the bottom of the list and appends more pages from the
 * fetchedCount offset. List and selection state lives in the view model: histories, selectedIds,
 * selectedItems, isEditMode and the refresh, loading and end flags. Handlers change that state,
 * call notifyDataSetChanged, and then sync the toolbars through updateEditMode and
 * updateSelectionUi. A long press enters edit mode; a plain tap hands the entry back to the host
 * activity through setResult and finish.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.HistoryViewModel
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.databinding.FragmentHistoryBinding
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.LinkMoreView
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.util2.DateUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import app.util3.UrlUtils

/**
 * 浏览历史记录页面
 */
class HistoryFragment :
    BaseFragment<FragmentHistoryBinding>(R.layout.fragment_history), Availability {
    /**
     * 历史记录适配器
     */
    private lateinit var adapter: HistoryAdapter

    /**
     * 已从数据库读取的历史记录行数
     */
    private var fetchedCount = 0

    /**
     * 历史记录ViewModel
     */
    private val viewModelLazy by viewModels<HistoryViewModel>()

    /**
     * The unchecked cast throws if the fragment is hosted by any other activity. The lazy delegate
     * reads activity only on first use, so the first call must come while the fragment is
     * attached.
     */
    private val activityLazy by lazy {
        activity as BookmarkHistoryActivity
    }

    /**
     * 获取历史记录ViewModel
     */
    private fun getViewModel() = viewModelLazy

    /**
     * 获取书签、历史记录 Activity
     */
    private fun getHistoryActivity() = activityLazy

    /**
     * 创建 ViewBinding
     */
    override fun createBinding(view: View) = FragmentHistoryBinding.bind(view)

    /**
     * 初始化视图
     */
    override fun initViews() {
        // 绑定事件
        bindListeners()
        // The adapter gets the view model's histories list and the view model itself. Every later
        // change goes through viewModel.histories, followed by notifyDataSetChanged on this
        // adapter.
        adapter =
            HistoryAdapter(isDarkMode, viewModelLazy.histories)
                .also {
                    it.adapterViewModel = viewModelLazy
                }
        val headerView =
            layoutInflater.inflate(R.layout.view_header_latest_history, null)
        // The header view takes the first adapter slot. scrollToTarget adds
        // adapter.headerLayoutCount so that a histories index maps to the right row.
        adapter.addHeaderView(headerView)
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        adapter.setOnItemLongClickListener { adapter, view, position -> onItemLongClick(adapter, view, position) }
        // bindListeners ran before this point. It only reads binding views and the view model, so
        // it does not need the adapter.
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Installs the date-group decoration. Its group names index straight into
        // viewModel.histories.
        setupStickyHeader()
        // The scroll listener is attached 500 ms later, and attachScrollListener checks again that
        // the view still exists. Until then, reaching the bottom does not trigger loadMore.
        binding.recyclerView.postDelayed({
            // 绑定滚动监听器
            attachScrollListener()
        }, 500)
        // 获取定位的历史记录
        (arguments?.getParcelable<History>("data"))?.let {
            // The History passed in the "data" argument is only stored here. refreshHistory
            // consumes it once the first page has arrived.
            viewModelLazy.scrollTarget = it
        }
        // 刷新历史记录
        refreshHistory()
    }

    /**
     * 恢复页面
     */
    override fun onResume() {
        // refreshHistory stamps lastRefreshTime with the current time. Only a
        // "histories_changed_time" written after that stamp causes a reload on return. A missing
        // key reads as 0 and so does not trigger one.
        super.onResume()
        // 恢复时判断是否有新历史记录
        if (MMKV
                .defaultMMKV().getLong(
                    "histories_changed_time",
                    0
                ) > getViewModel().lastRefreshTime
        ) {
            // 刷新历史记录
            refreshHistory()
        }
    }

    /**
     * 编辑模式下退出编辑并返回 true
     */
    override fun isAvailable(): Boolean {
        // A true result means this call consumed the event by leaving edit mode. False means the
        // fragment had nothing to undo.
        if (getViewModel().isEditMode) {
            // 重置选择状态
            resetSelection()
            return true
        }
        return false
    }

    /**
     * 重置选择状态
     */
    fun resetSelection() {
        // The method is public and may be called when the view is gone. The guard keeps it from
        // touching binding, and the lateinit adapter, outside the view's lifetime.
        if (isAdded && !isDetached && isViewReady) {
            if (getViewModel().isEditMode) {
                getViewModel().isEditMode = false
                // 清空已选择项
                getViewModel().selectedIds.clear()
                getViewModel().selectedItems.clear()
                adapter.notifyDataSetChanged()
                updateEditMode()
            }
        }
    }

    /**
     * 绑定事件
     */
    private fun bindListeners() {
        // 清空
        binding.clearButton.setOnClickListener { onEditClick(it) }
        // 删除
        binding.deleteButton.setOnClickListener { onDeleteClick(it) }
        // 全选
        binding.selectAllButton.setOnClickListener { onSelectAllClick(it) }
        // 更多
        val builder = XPopup.Builder(activity)
            .atView(binding.moreButton)
        // One XPopup.Builder anchored to moreButton is made here and reused for every click on the
        // more button.
        binding.moreButton.setOnClickListener { onMoreClick(builder, it) }
        // 更新选择按钮状态
        updateSelectionUi()
    }

    /**
     * 非编辑模式下清空历史记录
     * @param view View
     */
    private fun onEditClick(view: View) {
        // Clearing is offered only outside edit mode. In edit mode this button does nothing.
        if (!getViewModel().isEditMode) {
            // 清空历史记录
            showClearConfirm()
        }
    }

    /**
     * 删除
     * @param view View
     */
    private fun onDeleteClick(view: View) {
        // Nothing happens unless edit mode is on and at least one id is selected. The message
        // below, however, counts selectedItems.
        if (getViewModel().isEditMode && getViewModel().selectedIds.isNotEmpty()) {
            // 选择项数量
            val size = getViewModel().selectedItems.size
            // Picks the plural text only for more than one item. For example, 3 selected gives
            // confirm_remove_history_count formatted with 3, and 1 selected gives
            // confirm_remove_history.
            val message =
                if (size > 1) {
                    getString(R.string.confirm_remove_history_count, size)
                } else {
                    getString(R.string.confirm_remove_history)
                }
            // 显示确认删除对话框
            context?.let { context ->
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(-resources.getDimension(R.dimen.y48).toInt())
                    .asCustom(
                        RemoveConfirmView(context, message, R.string.delete)
                            .setListeners({ onDeleteConfirmed() }, { onDeleteCancelled() })
                    ).show()
            }
        }
    }

    /**
     * 删除确认
     */
    private fun onDeleteConfirmed() {
        // 删除已选择项
        delete()
    }

    /**
     * 取消删除
     */
    private fun onDeleteCancelled() {
    }

    /**
     * 全选
     * @param view View
     */
    private fun onSelectAllClick(view: View) {
        // Select-all has no effect outside edit mode.
        if (!getViewModel().isEditMode) {
            return
        }
        // 判断全部已选
        if (getViewModel().selectedIds.size == getViewModel().histories.size) {
            // 全部取消选择
            getViewModel().selectedIds.clear()
            // Both selection collections are cleared together so they stay in step. The check
            // above treats "all selected" as the id count matching the list size, for example 5 of
            // 5.
            getViewModel().selectedItems.clear()
        } else {
            // 全部选中
            for (item in getViewModel().histories) {
                // The contains checks stop duplicates when some rows were already selected. For
                // example, with 2 of 5 picked, only the 3 missing ids and items are added.
                if (!getViewModel().selectedIds.contains(item.id)) {
                    getViewModel().selectedIds.add(item.id)
                }
                if (!getViewModel().selectedItems.contains(item)) {
                    getViewModel().selectedItems.add(item)
                }
            }
        }
        // A full rebind redraws every row's check state. updateSelectionUi then switches the
        // select-all label and icon.
        adapter.notifyDataSetChanged()
        updateSelectionUi()
    }

    /**
     * 更多操作
     * @param builder XPopup.Builder
     * @param anchorView View
     */
    private fun onMoreClick(
        builder: XPopup.Builder,
        anchorView: View
    ) {
        // The more menu needs edit mode and a non-empty selection. Which menu appears depends on
        // how many items are selected.
        if (getViewModel().isEditMode && getViewModel().selectedIds.isNotEmpty()) {
            // With one item, the menu hides the edit and remove entries and handles index 0 (open)
            // and index 1 (copy).
            if (getViewModel().selectedItems.size == 1) {
                context?.let { context ->
                    // 只有一条选中的历史记录
                    builder
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(
                            LinkMoreView(
                                context
                            ).setHiddenItems(
                                mutableListOf(R.id.m_bookmark_edit, R.id.m_bookmark_remove)
                            ).setIndexListener(
                                object : LinkMoreView.IndexListener {
                                    // Indexes are positions in LinkMoreView after the hidden items
                                    // are removed. They are not menu ids.
                                    override fun onIndexSelected(index: Int) {
                                        when (index) {
                                            // Puts every selected url into the "urls" string list
                                            // extra, then sets RESULT_OK and finishes the host
                                            // activity.
                                            0 -> {
                                                // 打开所有选中的网址
                                                val urls = ArrayList<String>()
                                                for (item in getViewModel().selectedItems) {
                                                    urls.add(item.url)
                                                }
                                                val resultIntent = Intent()
                                                resultIntent.putStringArrayListExtra("urls", urls)
                                                activity?.let {
                                                    it.setResult(Activity.RESULT_OK, resultIntent)
                                                    it.finish()
                                                }
                                            }

                                            // Copies the first selected url to the clipboard with
                                            // a fixed label. It then calls refreshFragment on the
                                            // host, whether or not a copy happened.
                                            1 -> {
                                                // 复制
                                                if (getViewModel().selectedItems.isNotEmpty()) {
                                                    val bookmark =
                                                        getViewModel().selectedItems[0]
                                                    baseActivity
                                                        ?.setClipboardText(
                                                            "链接", bookmark.url
                                                        )
                                                }
                                                // 取消编辑
                                                getHistoryActivity().refreshFragment()
                                            }
                                        }
                                    }
                                }
                            )
                        )
                        .show()
                }
            } else if (getViewModel().selectedItems.size > 1) {
                // With several items, edit, copy, move and remove are hidden. Only index 0 (open
                // all) is handled, and any other index does nothing.
                context?.let { context ->
                    // 有多条选中的历史记录
                    builder
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(
                            LinkMoreView(
                                context
                            ).setHiddenItems(
                                mutableListOf(
                                    R.id.m_bookmark_edit,
                                    R.id.m_bookmark_copy,
                                    R.id.m_bookmark_move,
                                    R.id.m_bookmark_remove
                                )
                            ).setIndexListener(
                                object : LinkMoreView.IndexListener {
                                    // Same open-all path as the single-item menu: all selected
                                    // urls are returned under "urls".
                                    override fun onIndexSelected(index: Int) {
                                        when (index) {
                                            0 -> {
                                                // 打开所有选中的网址
                                                val urls = ArrayList<String>()
                                                for (item in getViewModel().selectedItems) {
                                                    urls.add(item.url)
                                                }
                                                val resultIntent = Intent()
                                                resultIntent.putStringArrayListExtra("urls", urls)
                                                activity?.let {
                                                    it.setResult(Activity.RESULT_OK, resultIntent)
                                                    it.finish()
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                        )
                        .show()
                }
            }
        }
    }

    /**
     * 绑定滚动监听器
     */
    private fun attachScrollListener() {
        // The listener is attached after a delay. The guard skips it if the fragment lost its view
        // in the meantime.
        if (isAdded && !isDetached && isViewReady) {
            // 绑定滚动监听器
            binding.recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            // Dragging and settling both mark the list as scrolling in the view
                            // model. Idle clears that mark below.
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                getViewModel().isScrolling = true
                            }

                            RecyclerView.SCROLL_STATE_SETTLING -> {
                                getViewModel().isScrolling = true
                            }

                            // The bottom check runs only when scrolling stops, so loadMore runs at
                            // most once per fling.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                if (getViewModel().isScrolling) {
                                    getViewModel().isScrolling = false
                                }
                                // 检测是否到达底部
                                val layoutManager = recyclerView.layoutManager
                                // Only a LinearLayoutManager, which WrapLinearLayoutManager is
                                // assumed to extend, exposes the visibility queries used here.
                                if (layoutManager is LinearLayoutManager) {
                                    val lastCompletelyVisibleItemPosition =
                                        layoutManager.findLastCompletelyVisibleItemPosition()
                                    val lastView =
                                        layoutManager.findViewByPosition(
                                            lastCompletelyVisibleItemPosition
                                        )
                                    if (lastView != null) {
                                        // Two tests must both hold: the last fully visible row is
                                        // flush with the layout's bottom edge, and it is the
                                        // adapter's final position. For example, with 21 adapter
                                        // items, only position 20 resting exactly at the bottom
                                        // calls loadMore.
                                        if (lastView.bottom == layoutManager.height) {
                                            // 已滚动到最后一项
                                            if (lastCompletelyVisibleItemPosition == adapter.itemCount - 1) {
                                                loadMore()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * 刷新历史记录
     */
    private fun refreshHistory() {
        // No refresh happens while the view is missing. isRefreshing also drops a second call made
        // before the first page has arrived.
        if (isAdded && !isDetached && isViewReady) {
            // 未在刷新时才刷新数据
            if (!getViewModel().isRefreshing) {
                // 更新最后刷新时间
                getViewModel().lastRefreshTime = System.currentTimeMillis()
                // Stays true until the page callback ends. Meanwhile loadMore and long-press edit
                // mode are both blocked.
                getViewModel().isRefreshing = true
                // 重置没有更多数据标记
                getViewModel().isEnd = false
                // Removes the "no more" footer that loadMore may have added, matching the isEnd
                // reset above.
                adapter.removeAllFooterView()
                // 加载第一页数据
                getViewModel().getHistoryPage(
                    App.currentUserId(),
                    0,
                    getViewModel().pageSize
                ).observeOnce(viewLifecycleOwner) { histories ->
                    getViewModel().histories.clear()
                    // Counts every row returned, including rows dropped below. The next loadMore
                    // offset then follows database rows, not visible items.
                    fetchedCount = histories.size
                    for (history in histories) {
                        // 处理网址为空、标题为网址的历史记录
                        if (history.url.isEmpty()) {
                            // A row with an empty url is kept only if its title is a valid URL,
                            // and that title is copied into url. Any other empty-url row is
                            // skipped.
                            if (UrlUtils.isValidUrl(history.title)) {
                                history.url = history.title
                                getViewModel().histories.add(history)
                            }
                        } else {
                            getViewModel().histories.add(history)
                        }
                    }
                    // 重置批量编辑模式
                    getViewModel().isEditMode = false
                    // A refresh always leaves edit mode and drops the selection, because the list
                    // it referred to has been replaced.
                    getViewModel().selectedIds.clear()
                    getViewModel().selectedItems.clear()
                    // Redraws the new list before the target lookup. The list must be laid out
                    // before scrollToTarget can measure a row.
                    adapter.notifyDataSetChanged()
                    updateEditMode()
                    // 定位指定历史记录
                    if (getViewModel().scrollTarget != null) {
                        // 查找指定项索引
                        val index =
                            getViewModel().histories.indexOfLast {
                                it.id == getViewModel().scrollTarget?.id
                            }
                        // 清除标记
                        getViewModel().scrollTarget = null
                        // indexOfLast returns -1 when no loaded row has the target's id, and then
                        // no scroll happens. The target is cleared either way, so it is tried only
                        // once.
                        if (index > -1) {
                            // 滚动到指定位置
                            binding.recyclerView.postDelayed({ scrollToTarget(index) }, 100)
                        }
                    }
                    // Cleared last, so every step above runs while new refreshes and loads are
                    // still blocked.
                    getViewModel().isRefreshing = false
                }
            }
        }
    }

    /**
     * 滚动到指定的项
     * @param position Int
     */
    private fun scrollToTarget(position: Int) {
        // Runs 100 ms after the refresh. The guard covers the fragment closing in that gap.
        if (isAdded && !isDetached && isViewReady) {
            // 获取布局管理器
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            // 获取当前第一个可见项的位置
            val first = layoutManager.findFirstVisibleItemPosition()
            // 获取当前第一个可见项的视图
            val firstView = layoutManager.findViewByPosition(first)
            // The distance is the number of rows from the first visible one times the first
            // visible view's height. For example, position 10 with 1 header and first visible 0
            // gives 11 rows; at 80 px each that is scrollBy 880.
            firstView?.let {
                // 计算相对偏移
                val offset = position + adapter.headerLayoutCount - first
                // 计算要滚动的像素
                val height = offset * it.height
                // 滚动到指定位置
                binding.recyclerView.scrollBy(0, height)
            }
        }
    }

    /**
     * 粘性标题栏装饰
     */
    private var stickyDecoration: StickyDecoration? = null

    /**
     * 设置粘性标题栏
     */
    private fun setupStickyHeader() {
        // 移除之前的装饰
        stickyDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
        // 创建新的装饰
        stickyDecoration =
            StickyDecoration(
                context,
                isDarkMode,
                object :
                    StickyDecoration.GroupProvider {
                    // The decoration asks for a group name per position and gets the formatted
                    // date of that row's time. Adjacent rows with the same date share a name.
                    override fun getGroupName(position: Int): String {
                        // Positions outside the loaded list get an empty name instead of an index
                        // error.
                        if (position in 0..<getViewModel().histories.size) {
                            return DateUtils.formatDateString(getViewModel().histories[position].time)
                        }
                        return ""
                    }
                }
            )
        // Any earlier decoration is removed before this one is added, so repeated calls never
        // stack two sticky headers.
        binding.recyclerView.addItemDecoration(stickyDecoration!!)
    }

    /**
     * 加载更多数据
     */
    private fun loadMore() {
        // Skips loading while the fragment has no view.
        if (isAdded && !isDetached && isViewReady) {
            // Loading waits for any running load or refresh to finish. It also stops after the end
            // of the data, in edit mode, and before the first page has produced any rows.
            if (!getViewModel().isLoading && !getViewModel().isRefreshing && !getViewModel().isEnd && !getViewModel().isEditMode && getViewModel().histories.isNotEmpty()) {
                getViewModel().isLoading = true
                // 滚动到底部加载更多数据
                getViewModel().getHistoryPage(
                    App.currentUserId(),
                    fetchedCount,
                    getViewModel().pageSize
                ).observeOnce(
                    viewLifecycleOwner
                ) { histories ->
                    fetchedCount += histories.size
                    // Rows are filtered the same way as in refreshHistory. fetchedCount, updated
                    // above, still counts the rows that were dropped.
                    if (histories.isNotEmpty()) {
                        for (history in histories) {
                            // 处理网址为空、标题为网址的历史记录
                            if (history.url.isEmpty()) {
                                if (UrlUtils.isValidUrl(history.title)) {
                                    history.url = history.title
                                    getViewModel().histories.add(history)
                                }
                            } else {
                                getViewModel().histories.add(history)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // A short page marks the end. For example, with pageSize 20 and 7 rows
                    // returned, isEnd is set and the "no more" footer is shown. An empty page does
                    // the same.
                    if (histories.size < getViewModel().pageSize) {
                        // 设置没有更多数据
                        getViewModel().isEnd = true
                        // The footer stays until refreshHistory calls removeAllFooterView.
                        val footerView =
                            layoutInflater.inflate(R.layout.view_no_more, null)
                        adapter.addFooterView(footerView)
                    }
                    // 更新编辑模式
                    updateEditMode()
                    // Cleared only after the callback has finished, so the next bottom reach can
                    // load the page after this one.
                    getViewModel().isLoading = false
                }
            }
        }
    }

    /**
     * 更新编辑模式
     */
    private fun updateEditMode() {
        // Switches between the normal toolbar and the edit toolbar plus its bottom bar, using the
        // view model's isEditMode flag.
        if (getViewModel().isEditMode) {
            // The default layout is made INVISIBLE rather than GONE, so it keeps its space and the
            // edit layout can sit over it.
            binding.defaultLayout.visibility = View.INVISIBLE
            binding.editLayout.visibility = View.VISIBLE
            binding.editBottomLayout.visibility = View.VISIBLE
        } else {
            binding.defaultLayout.visibility = View.VISIBLE
            binding.editLayout.visibility = View.INVISIBLE
            // The bottom edit bar is GONE outside edit mode, so the list gets its full height
            // back.
            binding.editBottomLayout.visibility = View.GONE
        }
    }

    /**
     * 更新选择按钮状态
     */
    private fun updateSelectionUi() {
        // Only runs in edit mode. When bindListeners calls it at startup, it changes nothing
        // unless the view model already reports edit mode.
        if (isAdded && !isDetached && isViewReady && getViewModel().isEditMode) {
            binding.deleteButton.isClickable = !getViewModel().selectedIds.isEmpty()
            binding.deleteButton.alpha = if (!getViewModel().selectedIds.isEmpty()) 1.0f else 0.3f
            // Shows "unselect all" only when at least one row is selected and the id count equals
            // the loaded row count. Otherwise it shows "select all".
            if (getViewModel().selectedIds.isNotEmpty() && getViewModel().selectedIds.size == getViewModel().histories.size) {
                binding.selectAllText.text = getText(R.string.unselect_all)
                binding.selectAllIcon.setImageResource(R.drawable.ic_circled_checked)
            } else {
                binding.selectAllText.text = getText(R.string.select_all)
                binding.selectAllIcon.setImageResource(R.drawable.ic_circle_not_checked)
            }
            // The more and delete buttons are dimmed to 0.3 alpha and made unclickable while
            // nothing is selected.
            binding.moreButton.isClickable = getViewModel().selectedIds.size > 0
            binding.moreButton.alpha = if (getViewModel().selectedIds.size > 0) 1.0f else 0.3f
            // With zero ids the prompt text is shown. Otherwise item_selected is formatted with
            // the id count, for example 4.
            if (getViewModel().selectedIds.size == 0) {
                binding.selectedCountText.text = resources.getString(R.string.please_select)
            } else {
                binding.selectedCountText.text =
                    resources.getString(R.string.item_selected, getViewModel().selectedIds.size)
            }
        }
    }

    /**
     * 条目点击事件
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The click position is used directly as an index into histories. Positions outside the
        // loaded list are ignored.
        if (position in 0 until getViewModel().histories.size) {
            val itemData = getViewModel().histories[position]
            // In edit mode a tap toggles the row in both selectedIds and selectedItems. Outside
            // edit mode it opens the row.
            if (getViewModel().isEditMode) {
                // 编辑模式
                if (!getViewModel().selectedIds.contains(itemData.id)) {
                    // 添加到选择列表
                    getViewModel().selectedIds.add(itemData.id)
                } else {
                    // 从选择列表中移除
                    getViewModel().selectedIds.remove(itemData.id)
                }
                // 更新已选择项
                if (!getViewModel().selectedItems.contains(itemData)) {
                    // selectedItems is toggled separately from selectedIds, using contains and
                    // remove on the History object itself.
                    getViewModel().selectedItems.add(itemData)
                } else {
                    getViewModel().selectedItems.remove(itemData)
                }
                this.adapter.notifyDataSetChanged()
                // 更新选择按钮状态
                updateSelectionUi()
            } else {
                // 非编辑模式返回选中的网址
                val resultIntent = Intent()
                // The url, the number 5 under "fav" and the whole History under "data" are all
                // returned to the caller.
                resultIntent.putExtra("url", itemData.url)
                resultIntent.putExtra("fav", 5)
                resultIntent.putExtra("data", itemData)
                // The result is set only while an activity is attached. The finish then closes the
                // history screen.
                activity?.let {
                    it.setResult(Activity.RESULT_OK, resultIntent)
                    it.finish()
                }
            }
        }
    }

    /**
     * 条目长按事件
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     * @return Boolean
     */
    private fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // In edit mode a long press changes nothing but is still reported as handled.
        if (getViewModel().isEditMode) {
            // 当前已为批量编辑模式
            return true
        }
        // Long press enters edit mode only when no refresh is running. It
        // always returns true, so the long press is consumed either way.
        if (!getViewModel().isRefreshing && position in 0 until getViewModel().histories.size) {
            // The pressed row becomes the first selection, so delete and more are enabled at once.
            val itemData = getViewModel().histories[position]
            // 切换到编辑模式
            getViewModel().isEditMode = true
            // 默认选中长按的项
            getViewModel().selectedIds.add(itemData.id)
            // 添加到已选择项列表
            getViewModel().selectedItems.add(itemData)
            // Redraws rows to show selection marks, then shows the edit toolbars and updates the
            // counts.
            this.adapter.notifyDataSetChanged()
            // 更新编辑模式和选择状态
            updateEditMode()
            updateSelectionUi()
        }
        // A true result tells the adapter the long press was consumed, so no click follows it.
        return true
    }

    /**
     * 清空确认对话框
     */
    private fun showClearConfirm() {
        // The clear dialog is shown only when at least one row is loaded.
        if (getViewModel().histories.size > 0) {
            context?.let { context ->
                // 显示自定义确认对话框
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(-resources.getDimension(R.dimen.y48).toInt())
                    .asCustom(
                        ClearConfirmView(context, R.string.clear_all, R.string.clear_all_confirm).setListeners(
                            { clearAll() },
                            { onClearCancelled() }
                        )
                    ).show()
            }
        }
    }

    /**
     * 清除确认
     */
    private fun clearAll() {
        // 重新加载分页数据
        reloadFromStart()
    }

    /**
     * 取消清空历史记录
     */
    private fun onClearCancelled() {
    }

    /**
     * 删除条目
     */
    private fun delete() {
        // For each selected item, a DHistory record is built from its type, title and url with
        // fixed values and today's date and time. The record list is passed to the host's
        // insertHistories.
        val history = ArrayList<DHistory>()
        for (item in getViewModel().selectedItems) {
            history
                .add(
                    DHistory(
                        item.type,
                        item.title,
                        item.url,
                        1,
                        DateUtils.today().toInt(),
                        DateUtils.now()
                    )
                )
            // Each item is deleted by id through the view model and removed from the loaded list.
            getViewModel().deleteHistory(item.id)
            getViewModel().histories.remove(item)
            // Lowering fetchedCount by one per deleted row keeps the next loadMore offset matched
            // to the remaining rows. For example, 40 fetched minus 3 deleted gives offset 37.
            fetchedCount--
        }
        // 提交删除记录
        getHistoryActivity().insertHistories(history)
        // 取消编辑
        getHistoryActivity().refreshFragment()
    }

    /**
     * 加载数据
     */
    private fun loadNextPage() {
        // page starts at 0 from reloadFromStart and is raised before use, so the first request
        // uses offset (1 - 1) * pageSize = 0 and the second uses pageSize.
        getViewModel().page++
        val offset = (getViewModel().page - 1) * getViewModel().pageSize
        // The callback is tied to the fragment itself as lifecycle owner, not to
        // viewLifecycleOwner as in the other page loads.
        getViewModel()
            .getHistoryPage(
                App.currentUserId(),
                offset,
                getViewModel().pageSize
            ).observeOnce(
                this
            ) { homePage ->
                if (homePage.isEmpty()) {
                    // 清空历史记录
                    resetList()
                    // An empty page ends the walk and calls resetList. resetList deletes all
                    // history for the current user, clears the loaded list and redraws.
                    return@observeOnce
                }
                // Each fetched row becomes a DHistory with the same fixed fields as in delete.
                // Each page's batch goes to the host's insertHistories before the next page is
                // requested.
                val histories = ArrayList<DHistory>()
                for (item in homePage) {
                    histories
                        .add(
                            DHistory(
                                item.type,
                                item.title,
                                item.url,
                                1,
                                DateUtils.today().toInt(),
                                DateUtils.now()
                            )
                        )
                }
                // 提交删除记录
                getHistoryActivity().insertHistories(histories)
                // histories has one entry per fetched row, so a page shorter than pageSize ends
                // the walk with resetList. A full page recurses into the next page.
                if (histories.size < getViewModel().pageSize) {
                    // 没有更多了
                    resetList()
                } else {
                    // 准备加载下一页
                    loadNextPage()
                }
            }
    }

    /**
     * 从第一页开始加载
     */
    private fun reloadFromStart() {
        // Resetting page to 0 before loadNextPage makes the walk start at offset 0. It continues
        // until a short or empty page reaches resetList.
        getViewModel().page = 0
        loadNextPage()
    }

    /**
     * 清空所有历史记录
     */
    private fun resetList() {
        // 删除当前账号的所有历史记录
        getViewModel().deleteAllHistory(App.currentUserId())
        // 清空已加载的当前历史记录
        getViewModel().histories.clear()
        // 刷新列表
        adapter.notifyDataSetChanged()
    }
}
