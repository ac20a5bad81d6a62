/*
 * Drives the downloads screen: a "recent" list of every task from DownloadQueue and, after a
 * category is picked, a list of that category's finished files, with search, multi-select, delete,
 * rename and start/pause/open actions. Most state sits in the view model (manageMode for select
 * mode, selectedIndex for the open category with -1 meaning the recent list, filePaths and
 * downloadingTasks for the selection, pendingTasks and completedTasks for the source lists). Every
 * user action changes that state and then calls a rebuild or notify helper, so the list contents
 * and the bottom bar follow it. Download progress and restore events arrive through EventBus
 * between initViews and onDestroyView. txt and epub files that finish are also given a Book
 * record, which openBook later uses to resume reading.
 */
package com.solnevia.browser.download

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.DownloadProgressEvent
import com.solnevia.browser.base.DownloadRestoreEvent
import logging.LogTagProvider as FragmentTags
import app.util3.KeyboardUtils
import com.solnevia.browser.base.ext.observe
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.c3.NetworkUtil
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.FragmentDownloadFileBinding
import com.solnevia.browser.download.adapter.CommonCategoryAdapter
import com.solnevia.browser.download.adapter.ImageCategoryAdapter
import com.solnevia.browser.download.adapter.VideoCategoryAdapter
import app.util2.DateTimeUtils
import app.util3.DensityUtils
import app.util2.TitleReader as FileUtils
import com.solnevia.browser.m3u8.M3u8Downloader
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.DeleteConfirmListener
import com.solnevia.browser.ui.popup.Download4GConfirmView
import com.solnevia.browser.ui.popup.DownloadDeleteConfirmView
import com.solnevia.browser.ui.popup.DownloadMoreView
import com.solnevia.browser.ui.popup.EditTaskNameView
import com.solnevia.browser.ui.popup.ToastCenter
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadTask
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import logging.Logger

/**
 * 下载文件页：最近下载列表，以及按分类浏览已完成的文件。
 */
class DownloadFileFragment : BaseFragment<FragmentDownloadFileBinding>(R.layout.fragment_download_file) {
    /**
     * Casts the host on first use, so downloadActivity is valid only while this fragment is
     * attached to a DownloadActivity; the result is cached and later reads do not cast again.
     */
    private val activityLazy: Lazy<DownloadActivity> = lazy {
        getActivity() as DownloadActivity
    }
    /**
     * The view model holds the state that the helpers below share: manageMode, selectedIndex,
     * finished, the selection lists filePaths and downloadingTasks, the task lists pendingTasks
     * and completedTasks, and the per-category badge counts in statuses.
     */
    private val viewModel: DownloadFileFragmentModel by viewModels()
    private val downloadActivity: DownloadActivity get() = activityLazy.value

    // —— 顶部"最近下载"列表数据（仅"全部"分类使用）——
    private val recentTaskList: MutableList<DownloadListItem> =
        ArrayList<DownloadListItem>()
    /**
     * The adapter keeps this list instance, so refreshes clear and refill recentTaskList in place
     * and then notify; assigning a new list would leave the adapter showing the old one.
     */
    private val recentAdapter: DownloadRecentAdapter = DownloadRecentAdapter(recentTaskList)

    /**
     * One backing list serves all three category adapters. setupCategoryRecycler attaches only the
     * adapter that fits selectedIndex, and rebuildCategoryList and filterByKeyword refill this
     * list in place before notifying.
     */
    private val categoryTaskList: MutableList<DownloadListItem> =
        ArrayList<DownloadListItem>()
    private val commonAdapter: CommonCategoryAdapter = CommonCategoryAdapter(categoryTaskList)

    /**
     * The 4 passed here is the same value as the span count of the GridLayoutManager that
     * setupCategoryRecycler uses for category 0.
     */
    private val imageAdapter: ImageCategoryAdapter = ImageCategoryAdapter(4,
        DensityUtils.dpToPx(App.getContext(), 1.5f), categoryTaskList
    )
    private val videoAdapter: VideoCategoryAdapter = VideoCategoryAdapter(categoryTaskList)

    // —— 动画 ——
    private val vaSwitchLazy: Lazy<ValueAnimator> = lazy {
        // Animates from 0 to 100 over 300 ms, but updateSwitchAnimation reads only the animated
        // fraction. start() slides the category page in and reverse() in exitCategory slides it
        // back out.
        ValueAnimator.ofInt(100).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation: ValueAnimator? ->
                updateSwitchAnimation(
                    animation!!
                )
            }
        }
    }
    private val vaSwitch: ValueAnimator get() = vaSwitchLazy.value

    /**
     * Number of date header items (type 1) in categoryTaskList. The select-all logic and its
     * button label subtract it, so that only real file rows count toward "everything selected".
     */
    private var categoryHeaderCount: Int = 0
    /**
     * Kept so the previous decoration can be removed before a new one is added when the category
     * changes; otherwise the date titles would stack each time a category is entered.
     */
    private var categoryDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Moves both pages together by one fraction f. With a width of 1080 and f = 0.25, the category
     * page sits at x = 810 with alpha 0.25 and the main page at x = -270 with alpha 0.75. At f = 1
     * the category page fills the screen and the main page is off to the left.
     */
    private fun updateSwitchAnimation(animation: ValueAnimator) {
        // 正向：右侧 → 中间
        binding.rlCategoryContent.setAlpha(animation.getAnimatedFraction())
        binding.rlCategoryContent.setTranslationX(binding.rlCategoryContent.getWidth() * (1 - animation.getAnimatedFraction()))
        // 正向：中间 → 左侧
        binding.llMain.setAlpha(1 - animation.getAnimatedFraction())
        binding.llMain.setTranslationX(-binding.llMain.getWidth() * animation.getAnimatedFraction())
    }

    override fun createBinding(view: View) =
        FragmentDownloadFileBinding.bind(view)

    /**
     * Wires the listeners, then builds the lists and registers books for finished ebooks, and
     * registers with EventBus last. By then the adapters exist when the first progress or restore
     * event is delivered.
     */
    override fun initViews() {
        viewModel.setBatchMode(initialSelectAll())

        // 顶部搜索栏
        this.binding.etSearch.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Focusing the top search hides the category bar, which also sets
                // viewModel.finished so isSearchMode turns true. It collapses the category panel
                // and leaves select mode, because long-press selection is blocked while searching.
                setCategoryBarVisible(false)
                animateCategories(false)
                if (isSelectMode) {
                    setSelectMode(false)
                    postRefresh()
                }
            }
        }
        // Each edit filters the current list live. The clear button shows only when the text is
        // not empty, and an empty keyword restores the full list through filterByKeyword.
        this.binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                binding.rlSearchClear.setVisibility(if ((!keyword.isEmpty())) View.VISIBLE else View.INVISIBLE)
                filterByKeyword(keyword)
            }
        })
        // Setting the text to empty fires afterTextChanged, which hides this clear button and
        // restores the unfiltered list.
        this.binding.rlSearchClear.setOnClickListener { v: View? -> this.binding.etSearch.setText("") }
        this.binding.llSearchCancel.setOnClickListener { v: View? -> hideSearchBar() }

        // 分类栏
        this.binding.llCategory.setOnClickListener { v: View? ->
            val show = this.binding.llCategories.getVisibility() != View.VISIBLE
            // Toggles the panel based on whether llCategories is visible right now, so a tap
            // during the collapse animation (still visible until it ends) runs the collapse again
            // rather than expanding.
            animateCategories(show)
        }
        // Posted so it runs after layout, when llCategoryPanel has a real height to translate by.
        // Before layout the height would be 0 and the panel would not move out of view.
        this.binding.llCategoryPanel.post { this.hideCategoriesOnLayout() }
        // Category indices 0 to 7 are image, video, doc, audio, app, zip, ebook and other. They
        // match getCategoryTitle, updateCategoryBadge, updateCategoryCounts and the values
        // compared with DownloadQueue.getCategory.
        this.binding.llImage.setOnClickListener { v: View? -> switchCategory(0) }
        this.binding.llVideo.setOnClickListener { v: View? -> switchCategory(1) }
        this.binding.llDoc.setOnClickListener { v: View? -> switchCategory(2) }
        this.binding.llAudio.setOnClickListener { v: View? -> switchCategory(3) }
        this.binding.llApp.setOnClickListener { v: View? -> switchCategory(4) }
        this.binding.llZip.setOnClickListener { v: View? -> switchCategory(5) }
        this.binding.llEbook.setOnClickListener { v: View? -> switchCategory(6) }
        this.binding.llOther.setOnClickListener { v: View? -> switchCategory(7) }

        // The adapters must be configured with their click lambdas before loadCompletedTasks and
        // any refresh fill the lists they display.
        setupRecentList()
        initSearchListeners()
        setupAdapters()
        setupBottomActions()
        loadCompletedTasks()

        // Paired with the unregister in onDestroyView, so the @Subscribe handlers only run while
        // the binding exists.
        EventBus.getDefault().register(this)
    }

    private fun setupAdapters() {
        setupCommonAdapter()
        setupImageAdapter()
        setupVideoAdapter()
    }

    // ==================== 共享状态机：onTaskLongClick / onTaskClick ====================
    private val isSelectMode: Boolean
        get() = viewModel.manageMode

    /**
     * Only shows or hides the select-mode bars; it leaves filePaths and downloadingTasks as they
     * are. Callers that leave select mode clear them themselves or trigger a rebuild that does.
     * For the zip category (5) the clear-all button is hidden while selecting and shown again
     * afterwards.
     */
    private fun setSelectMode(opened: Boolean) {
        viewModel.manageMode = opened
        this.binding.llSelectMode.setVisibility(if (viewModel.manageMode) View.VISIBLE else View.GONE)
        when (viewModel.selectedIndex) {
            -1 -> {}
            5 -> {
                this.binding.tvCategoryChooseInfo.setVisibility(if (viewModel.manageMode) View.VISIBLE else View.GONE)
                setClearVisible(!viewModel.manageMode)
            }

            else -> this.binding.tvCategoryChooseInfo.setVisibility(if (viewModel.manageMode) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Reads viewModel.finished, which setCategoryBarVisible sets to true when the top search opens
     * and setCategorySearchVisible sets to true when the category search opens. Long-press
     * selection and back handling check it.
     */
    private val isSearchMode: Boolean
        get() {
            return viewModel.finished
        }

    /**
     * The category search box uses the same filter path as the top search. filterByKeyword picks
     * the list to filter from selectedIndex, so the two boxes never act on the same list at once.
     */
    private fun initSearchListeners() {
        this.binding.etCategorySearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                binding.rlCategorySearchClear.setVisibility(if ((!keyword.isEmpty())) View.VISIBLE else View.INVISIBLE)
                filterByKeyword(keyword)
            }
        })
        this.binding.rlCategorySearchClear.setOnClickListener { v: View? -> this.binding.etCategorySearch.setText("") }
        this.binding.llCategorySearchCancel.setOnClickListener { v: View? -> hideCategorySearch() }
    }

    // ==================== Adapter 装配 ====================
    /**
     * 通用分类适配器：批量模式下点击切换选中，否则执行任务操作；长按进入批量模式。
     */
    private fun setupCommonAdapter() {
        // The inflated empty view is given no parent. The view model is handed to the adapter so
        // it can read the current selection state when it draws rows.
        commonAdapter.setViewModel(viewModel)
        val emptyView =
            getLayoutInflater().inflate(R.layout.empty_view_download, null)
        commonAdapter.S(emptyView)
        commonAdapter.c(R.id.id_content, R.id.id_info, R.id.id_state)
        // Dispatches on the clicked view id. id_state toggles selection only in select mode, and
        // id_info runs the task action only outside it, so one tap never does both.
        commonAdapter.X { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            when (view!!.getId()) {
                R.id.id_state -> if (isSelectMode) {
                    toggleTaskSelection(categoryTaskList.get(position))
                }

                R.id.id_info -> if (!isSelectMode) {
                    onTaskAction(categoryTaskList.get(position))
                }

                R.id.id_content -> if (isSelectMode) {
                    // A tap on the row body acts through a performClick on the id_state or id_info
                    // result, depending on the mode, so it ends up in the branches above rather
                    // than having logic of its own.
                    commonAdapter.F(position, R.id.id_state)?.performClick()
                } else {
                    commonAdapter.F(position, R.id.id_info)?.performClick()
                }
            }
        }
        // Long press begins selection with this row only when neither select mode nor search is
        // active. It always returns true so the long press is treated as handled.
        commonAdapter.d0 { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (!isSelectMode && !isSearchMode) beginSelect(categoryTaskList.get(position))
            true
        }
    }

    /**
     * 图片分类适配器。
     */
    private fun setupImageAdapter() {
        imageAdapter.setViewModel(viewModel)
        val emptyView =
            getLayoutInflater().inflate(R.layout.empty_view_download, null)
        imageAdapter.S(emptyView)
        imageAdapter.c(R.id.id_content, R.id.id_state)
        // Image cells have no id_info; tapping the cell outside select mode runs onTaskAction
        // directly. Header cells (type 1) pass through to toggleTaskSelection and onTaskAction,
        // which both return early for them.
        imageAdapter.X { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            when (view!!.getId()) {
                R.id.id_state -> if (isSelectMode) toggleTaskSelection(
                    categoryTaskList.get(
                        position
                    )
                )

                R.id.id_content -> if (isSelectMode) {
                    imageAdapter.F(position, R.id.id_state)?.performClick()
                } else {
                    onTaskAction(categoryTaskList.get(position))
                }
            }
        }
        imageAdapter.d0 { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (!isSelectMode && !isSearchMode) beginSelect(categoryTaskList.get(position))
            true
        }
    }

    /** 最近下载列表（仅"全部"分类使用，对应 binding.rvRecent）。 */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecentList() {
        // The recent list indexes recentTaskList, not categoryTaskList, so the positions in these
        // lambdas are valid only for the list currently shown in rvRecent.
        recentAdapter.setAdapterViewModel(viewModel)
        val emptyView =
            getLayoutInflater().inflate(R.layout.empty_view_download, null)
        recentAdapter.S(emptyView)
        // A tap on the whole row performs a click on the id_state result in select mode and on the
        // id_info result otherwise, reusing the child-click branches below.
        recentAdapter.b0 { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (isSelectMode) recentAdapter.F(position, R.id.id_state)?.performClick()
            else recentAdapter.F(position, R.id.id_info)?.performClick()
        }
        // Already in select mode, a long press is consumed and does nothing; otherwise it starts
        // selection with this row. Unlike the category lists it does not check isSearchMode here,
        // but beginSelect does.
        recentAdapter.d0 { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (isSelectMode) return@d0 true
            beginSelect(recentTaskList.get(position))
            true
        }
        recentAdapter.c(R.id.id_info, R.id.id_state)
        recentAdapter.X { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            when (view!!.getId()) {
                R.id.id_state -> if (isSelectMode) toggleTaskSelection(
                    recentTaskList.get(
                        position
                    )
                )

                R.id.id_info -> if (!isSelectMode) onTaskAction(recentTaskList.get(position))
            }
        }
        this.binding.rvRecent.setLayoutManager(LinearLayoutManager(context))
        this.binding.rvRecent.setAdapter(recentAdapter)
        // The decoration asks for a title per position. Out-of-range positions get "" and valid
        // ones the formatted date of that task's progress.date, for example during a rebuild when
        // the list briefly shrinks.
        this.binding.rvRecent.addItemDecoration(
            DownloadTaskDecoration(
                context,
                object : DownloadTaskDecoration.TitleProvider {
                    override fun titleFor(position: Int): String {
                        if (position < 0 || position >= recentTaskList.size) return ""
                        return DateTimeUtils.formatDate(
                            recentTaskList.get(position).task.progress.date
                        )
                    }
                })
        )
        this.binding.rvRecent.setHasFixedSize(true)
        // Tracks finger down/up on the recent area in the view model and returns false, so
        // scrolling and clicks still receive the event.
        this.binding.rlRecent.setOnTouchListener { v: View?, event: MotionEvent? ->
            when (event!!.getAction()) {
                MotionEvent.ACTION_DOWN -> viewModel.setTouching(true)
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> viewModel.setTouching(
                    false
                )
            }
            false
        }
    }

    /**
     * Same dispatch as the image list: the row body toggles selection in select mode and otherwise
     * runs onTaskAction, and a long press enters select mode.
     */
    private fun setupVideoAdapter() {
        videoAdapter.setViewModel(viewModel)
        val emptyView =
            getLayoutInflater().inflate(R.layout.empty_view_download, null)
        videoAdapter.S(emptyView)
        videoAdapter.c(R.id.id_content, R.id.id_state)
        videoAdapter.X { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            when (view!!.getId()) {
                R.id.id_state -> if (isSelectMode) toggleTaskSelection(
                    categoryTaskList.get(
                        position
                    )
                )

                R.id.id_content -> if (isSelectMode) {
                    videoAdapter.F(position, R.id.id_state)?.performClick()
                } else {
                    onTaskAction(categoryTaskList.get(position))
                }
            }
        }
        videoAdapter.d0 { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (!isSelectMode && !isSearchMode) beginSelect(categoryTaskList.get(position))
            true
        }
    }

    // ==========================================================================
    // 业务
    // ==========================================================================
    private fun setupBottomActions() {
        // Runs the same back logic as the system back button; the returned Boolean is ignored
        // here.
        this.binding.llBack.setOnClickListener { v: View? -> this.onBackPressed() }
        // Delete acts only in select mode with at least one selected tag, and always asks for
        // confirmation first through showDeleteConfirm.
        this.binding.llDelete.setOnClickListener { v: View? ->
            if (isSelectMode) {
                if ((!viewModel.filePaths.isEmpty())) {
                    showDeleteConfirm()
                }
            }
        }
        this.binding.llSelectAll.setOnClickListener { v: View? ->
            if (!isSelectMode) return@setOnClickListener
            // On the recent list, select-all toggles. If every row is already selected (for
            // example 4 of 4) both selection lists are cleared; otherwise only the missing tags
            // are added, so a partial selection of 2 of 4 becomes 4 of 4 without duplicates.
            if (viewModel.selectedIndex == -1) {
                if (viewModel.filePaths.size == recentTaskList.size) {
                    viewModel.filePaths.clear()
                    viewModel.downloadingTasks.clear()
                } else {
                    for (b in recentTaskList) {
                        if (!viewModel.filePaths.contains(b.task.progress.tag)) {
                            viewModel.filePaths.add(b.task.progress.tag)
                            if (!viewModel.downloadingTasks.contains(b.task)) {
                                viewModel.downloadingTasks.add(b.task)
                            }
                        }
                    }
                }
            } else {
                // In a category, "all selected" means the selected count equals the row count
                // minus headers. With 5 rows of which 2 are date headers, 3 selected tags count as
                // all.
                if (viewModel.filePaths.size == categoryTaskList.size - categoryHeaderCount) {
                    viewModel.filePaths.clear()
                    viewModel.downloadingTasks.clear()
                } else {
                    for (b in categoryTaskList) {
                        // Only type 0 rows are added, so the date headers, which hold an empty
                        // Progress, never enter the selection.
                        if (b.type == 0) {
                            if (!viewModel.filePaths.contains(b.task.progress.tag)) {
                                viewModel.filePaths.add(b.task.progress.tag)
                                if (!viewModel.downloadingTasks.contains(b.task)) {
                                    viewModel.downloadingTasks.add(b.task)
                                }
                            }
                        }
                    }
                }
            }
            notifyCurrentAdapter()
            updateSelectionButtons()
        }
        // One builder is created here, anchored to llMore, and reused for every later tap on the
        // more button.
        val xPopup = XPopup.Builder(getActivity())
        xPopup.atView(this.binding.llMore)
        this.binding.llMore.setOnClickListener { v: View? ->
            if (!isSelectMode) return@setOnClickListener
            // The more menu needs exactly one selection and takes it from downloadingTasks[0]. The
            // filePaths size check stands in for the task count, since both lists are kept in step
            // when items are added and removed.
            if ((!viewModel.filePaths.isEmpty()) && viewModel.filePaths.size == 1) {
                val task = viewModel.downloadingTasks.get(0)
                val context = context
                if (context != null) {
                    val dm = DownloadMoreView(context)
                    dm.setListener(object : DownloadMoreView.MoreItemListener {
                        override fun onItemClick(position: Int) {
                            when (position) {
                                // Menu positions: 0 copies the task URL with the label "链接", 1
                                // opens the rename popup, 2 shows the task detail in the activity
                                // by tag. Any other position does nothing.
                                0 -> hostActivity()?.copyToClipboard("链接", task.progress.url)

                                // After a confirmed rename, refreshAfterRename leaves select mode,
                                // refreshes the lists, and updates the Book record of a txt or
                                // epub file. The cancel callback does nothing.
                                1 -> {
                                    val builder =
                                        XPopup.Builder(context)
                                    builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
                                    val etn = EditTaskNameView(context, task.progress)
                                    etn.setCallbacks(
                                        { this@DownloadFileFragment.refreshAfterRename(task) },
                                        {})
                                    builder.asCustom(etn)
                                    etn.show()
                                }

                                2 -> downloadActivity.showTaskDetail(task.progress.tag)
                            }
                        }
                    })
                    xPopup.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    xPopup.asCustom(dm)
                    dm.show()
                }
            }
        }
        // The clear-all button is visible only in the zip category (setClearVisible(index == 5)).
        // The popup cannot be dismissed by back or by an outside tap, so only its two buttons
        // close it.
        this.binding.llClearAll.setOnClickListener { v: View? ->
            val context = context
            if (context != null) {
                val builder = XPopup.Builder(context)
                builder.dismissOnBackPressed(false)
                builder.dismissOnTouchOutside(false)
                builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
                val ccv = ClearConfirmView(
                    context,
                    R.string.app_download_delete_tip,
                    R.string.app_download_start_all
                )
                // On confirm, every finished task of the current category (pendingTasks) is added
                // to the selection and deleted with delete = true, so all of them are removed in
                // one go.
                ccv.setCallbacks({
                    viewModel.downloadingTasks.addAll(viewModel.pendingTasks)
                    deleteSelectedTasks(true)
                }, {})
                builder.asCustom(ccv)
                ccv.show()
            }
        }
    }

    /**
     * The popup shows how many tasks are selected and passes back whether files should be deleted
     * as well. That flag goes unchanged to deleteSelectedTasks.
     */
    private fun showDeleteConfirm() {
        val context = context
        if (context != null) {
            val builder = XPopup.Builder(context)
            builder.dismissOnTouchOutside(false)
            builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
            val ddcv = DownloadDeleteConfirmView(
                context,
                viewModel.downloadingTasks.size,
                object : DeleteConfirmListener {
                    override fun onConfirm(delete: Boolean) {
                        deleteSelectedTasks(delete)
                    }
                })
            builder.asCustom(ddcv)
            ddcv.show()
        }
    }

    /**
     * Removes each selected task, passing the flag to task.remove. m3u8 tasks also collect their
     * URL, for the M3u8Downloader delete after the refresh, and a cache path, which is deleted
     * only when delete is true.
     */
    private fun deleteSelectedTasks(delete: Boolean) {
        val urlList = ArrayList<String>()
        val paths = ArrayList<String>()
        for (task in viewModel.downloadingTasks) {
            task.remove(delete)
            // m3u8 任务：记录地址与缓存目录，稍后另行删除
            if ("m3u8" == task.progress.extra1) {
                urlList.add(task.progress.url)
                // For m3u8 tasks with extra2 equal to "3" the cache path is folder plus tag:
                // folder "/d" and tag "abc" give "/d/abc". Any other extra2 uses folder itself.
                if (task.progress.extra2 == "3") {
                    paths.add("" + task.progress.folder + File.separator + task.progress.tag)
                } else {
                    paths.add(task.progress.folder)
                }
            }
        }
        // Leaving select mode here and posting a refresh lets the rebuild clear the selection
        // lists and refill both lists from DownloadQueue after the removals above.
        setSelectMode(false)
        postRefresh()
        if (!urlList.isEmpty()) {
            for (url in urlList) {
                M3u8Downloader
                    .getInstance()
                    .delete(url, false)
            }
        }

        ToastCenter.show(downloadActivity, R.string.app_download_delete_url_tip);

        // Cache folders are deleted only when the user chose to delete files. With delete false
        // they stay on disk even though the tasks were removed.
        if (delete) {
            DownloadQueue.deleteFiles(paths)
        }
    }

    /** 切换到指定分类。 */
    private fun switchCategory(index: Int) {
        // clearNewFileCount runs before updateCategoryBadge re-reads the stored count for this
        // index and before updateSelectAllState sums the counts, so both read what that call left.
        DownloadQueue.clearNewFileCount(index, true)
        updateCategoryBadge(index)
        updateSelectAllState()
        downloadActivity.setTitleBarMode(true, getCategoryTitle(index), index)
        // The slide-in starts before the list is rebuilt, so the data changes while the page is
        // already moving in.
        vaSwitch.start()
        setCategorySearchVisible(false)
        setClearVisible(index == 5)
        // selectedIndex must be set before rebuildCategoryList, which filters pendingTasks by it
        // and picks the layout manager and adapter from it.
        viewModel.selectedIndex = index
        rebuildCategoryList()
    }

    /**
     * Resets the title bar, plays the switch animation back to the main page, and rebuilds with
     * index -1, which leaves pendingTasks and categoryTaskList empty.
     */
    private fun exitCategory() {
        downloadActivity.setTitleBarMode(false, "", -1)
        vaSwitch.reverse()
        viewModel.selectedIndex = -1
        rebuildCategoryList()
    }

    // —— 状态机方法 ——
    private fun beginSelect(b: DownloadListItem) {
        // Header rows and search mode cannot start a selection. Otherwise the row becomes the
        // first selected item and the current adapter redraws it as checked.
        if (b.type == 1) return
        if (isSearchMode) return
        setSelectMode(true)
        viewModel.filePaths.add(b.task.progress.tag)
        viewModel.downloadingTasks.add(b.task)
        notifyCurrentAdapter()
        updateSelectionButtons()
    }

    // —— 重建当前分类列表 ——
    private fun rebuildCategoryList() {
        // Collects finished tasks of the selected category, reverses the order, and clears the
        // selection. Every rebuild therefore also drops any selection, which is how most exits
        // from select mode become visible.
        val all = DownloadQueue.getAllTasks()
        viewModel.pendingTasks.clear()
        if (viewModel.selectedIndex != -1) {
            for (task in all) {
                if (task.progress.status == Progress.FINISH) {
                    if (DownloadQueue.getCategory(task.progress.fileName) == viewModel.selectedIndex) {
                        viewModel.pendingTasks.add(task)
                    }
                }
            }
        }
        // Reversed from the order DownloadQueue.getAllTasks returns; the image grouping below
        // depends on this order, because it compares each task only with the one just before it.
        viewModel.pendingTasks.reverse()
        viewModel.filePaths.clear()
        viewModel.downloadingTasks.clear()
        categoryTaskList.clear()
        this.categoryHeaderCount = 0
        when (viewModel.selectedIndex) {
            // Image rows are grouped by formatted date. For tasks dated A, A, B the list becomes
            // [header A, A1, A2, header B, B1] and categoryHeaderCount ends at 2. Headers wrap an
            // empty Progress and carry type 1 and the date text.
            0 -> {
                // 图片按日期分组：日期变化处插入一个标题项
                for (pos in viewModel.pendingTasks.indices) {
                    val t = viewModel.pendingTasks.get(pos)
                    val group = DateTimeUtils.formatDate(t.progress.date)
                    if (pos == 0) {
                        categoryTaskList.add(
                            DownloadListItem(
                                DownloadTask(Progress()),
                                1,
                                group
                            )
                        )
                        categoryHeaderCount++
                        categoryTaskList.add(DownloadListItem(t))
                        continue
                    }
                    // A header is added only when the date differs from the previous task's date.
                    // If the same date shows up again later, after a different one, it gets a
                    // second header.
                    val same =
                        DateTimeUtils.formatDate(viewModel.pendingTasks.get(pos - 1).progress.date) == group
                    if (!same) {
                        categoryTaskList.add(
                            DownloadListItem(
                                DownloadTask(Progress()),
                                1,
                                group
                            )
                        )
                        categoryHeaderCount++
                    }
                    categoryTaskList.add(DownloadListItem(t))
                }
            }

            else -> {
                for (t in viewModel.pendingTasks) {
                    categoryTaskList.add(DownloadListItem(t))
                }
            }
        }
        setupCategoryRecycler()
        notifyCurrentAdapter()
    }

    /**
     * Attaches the layout manager, adapter and decoration for the selected category. The image
     * grid shows its dates as header rows, while the video and common lists get them from a
     * DownloadTaskDecoration built on categoryTaskList.
     */
    private fun setupCategoryRecycler() {
        when (viewModel.selectedIndex) {
            0 -> {
                // 图片：GridLayoutManager + ImageAdapter，标题项独占一行
                this.binding.rvCategory.setLayoutManager(
                    GridLayoutManager(
                        context, 4
                    ).apply {
                        this.spanSizeLookup =
                            object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // Header items take all 4 spans so each date starts a new row,
                                    // and files take one span, giving 4 images per row.
                                    return if (categoryTaskList.get(position).type == 1) 4 else 1
                                }
                            }
                    })
                this.binding.rvCategory.setAdapter(imageAdapter)
                // The image grid removes the old decoration but keeps the reference, so a later
                // switch to another category removes it again before adding a new one.
                if (categoryDecoration != null) this.binding.rvCategory.removeItemDecoration(
                    categoryDecoration!!
                )
            }

            1 -> {
                // 视频：LinearLayoutManager + VideoAdapter
                this.binding.rvCategory.setLayoutManager(LinearLayoutManager(context))
                this.binding.rvCategory.setAdapter(videoAdapter)
                if (categoryDecoration != null) this.binding.rvCategory.removeItemDecoration(
                    categoryDecoration!!
                )
                categoryDecoration = DownloadTaskDecoration(
                    context, object : DownloadTaskDecoration.TitleProvider {
                        override fun titleFor(position: Int): String {
                            if (position < 0 || position >= categoryTaskList.size) return ""
                            return DateTimeUtils.formatDate(
                                categoryTaskList.get(position).task.progress.date
                            )
                        }
                    })
                this.binding.rvCategory.addItemDecoration(categoryDecoration!!)
                // Only the video category hands its rows to the activity, which later refreshes
                // single rows through notifyVideoItemChanged.
                downloadActivity.addTasks(categoryTaskList)
            }

            else -> {
                // 通用：LinearLayoutManager + CommonAdapter
                this.binding.rvCategory.setLayoutManager(LinearLayoutManager(context))
                this.binding.rvCategory.setAdapter(commonAdapter)
                if (categoryDecoration != null) this.binding.rvCategory.removeItemDecoration(
                    categoryDecoration!!
                )
                categoryDecoration = DownloadTaskDecoration(
                    context, object : DownloadTaskDecoration.TitleProvider {
                        override fun titleFor(position: Int): String {
                            if (position < 0 || position >= categoryTaskList.size) return ""
                            return DateTimeUtils.formatDate(
                                categoryTaskList.get(position).task.progress.date
                            )
                        }
                    })
                this.binding.rvCategory.addItemDecoration(categoryDecoration!!)
            }
        }
    }

    // —— 计数 / 按钮刷新 ——
    private fun updateAllBadges() {
        // Re-reads the stored new-file count for all eight categories, then updates the activity
        // tab indicator from their sum.
        for (i in 0..7) updateCategoryBadge(i)
        updateSelectAllState()
    }

    private fun updateCounts() {
        updateCategoryCounts(DownloadQueue.getAllTasks())
    }

    /**
     * Guarded against calls before the view exists or after it is gone, since the adapter and
     * binding are used. completedTasks keeps every task, not only finished ones, in reverse queue
     * order, and the top search filters against it.
     */
    fun refreshRecentList() {
        if (!isAdded || isDetached || !isViewReady) return
        val all = DownloadQueue.getAllTasks()
        viewModel.completedTasks.clear()
        viewModel.completedTasks.addAll(all)
        viewModel.completedTasks.reverse()
        recentTaskList.clear()
        for (task in viewModel.completedTasks) {
            recentTaskList.add(DownloadListItem(task))
        }
        recentAdapter.notifyDataSetChanged()
    }

    /**
     * Posting to rvRecent delays the refresh to a later main-thread turn, after the current click
     * or dialog callback has returned. The badges and counts are updated before the lists are
     * rebuilt.
     */
    fun postRefresh() {
        if (!isAdded || isDetached || !isViewReady) return
        this.binding.rvRecent.post {
            updateAllBadges()
            updateCounts()
            refreshRecentList()
            rebuildCategoryList()
        }
    }

    /**
     * Leaving select mode first and then refreshing shows the new name. Only txt and epub files
     * have a Book record to update.
     */
    private fun refreshAfterRename(task: DownloadTask) {
        setSelectMode(false)
        postRefresh()
        if (isTextOrEpub(task.progress.fileName)) {
            updateBookForTask(task)
        }
    }

    /**
     * 为已完成的电子书文件补建书籍记录。
     */
    private fun loadCompletedTasks() {
        // Runs once from initViews, so finished ebooks downloaded before this screen opened also
        // get a Book record.
        val all = DownloadQueue.getAllTasks()
        for (task in all) {
            registerCompletedTask(task)
        }
    }

    /**
     * 已完成的 txt / epub 文件若尚无书籍记录则新建一条。
     */
    fun registerCompletedTask(task: DownloadTask) {
        // Only finished txt or epub tasks are looked up by bookSource() and URL. The observer acts
        // only when no book exists, so emissions after the insert change nothing.
        if (task.progress.status == Progress.FINISH) {
            val name = task.progress.fileName
            if (isTextOrEpub(name)) {
                observe(viewModel.observeBook(bookSource(), task.progress.url), this) { book: Book? ->
                    if (book == null) createBookForTask(task, book)
                }
            }
        }
    }

    /** 重命名后同步书籍记录。 */
    private fun updateBookForTask(task: DownloadTask) {
        // createBookForTask receives the existing book here, so the non-null branch runs. Only the
        // first value is taken: its own write would otherwise bring the book back and write again.
        viewModel.observeBook(bookSource(), task.progress.url).observeOnce(this) { book: Book? ->
            createBookForTask(task, book)
        }
    }

    // —— 工具助手 ——
    /** 手动选中/反选。 */
    private fun toggleTaskSelection(b: DownloadListItem) {
        // Header rows are ignored. A selected tag is removed together with its task and an
        // unselected one is added to both lists, which keeps filePaths and downloadingTasks the
        // same size.
        if (b.type == 1) return
        if (viewModel.filePaths.contains(b.task.progress.tag)) {
            viewModel.filePaths.remove(b.task.progress.tag)
            if (viewModel.downloadingTasks.contains(b.task)) viewModel.downloadingTasks.remove(b.task)
        } else {
            viewModel.filePaths.add(b.task.progress.tag)
            viewModel.downloadingTasks.add(b.task)
        }
        notifyCurrentAdapter()
        updateSelectionButtons()
    }

    /** 点击任务：按下载状态开始、暂停或打开。 */
    private fun onTaskAction(b: DownloadListItem) {
        // Chooses the action from the task status: WAITING and LOADING pause, PAUSE resumes,
        // FINISH opens or re-downloads, and NONE and ERROR restart. Resuming on a network type
        // other than "WIFI" first asks the user through Download4GConfirmView.
        if (b.type == 1) return
        val isM3u8 = "m3u8" == b.task.progress.extra1
        when (b.task.progress.status) {
            // m3u8 tasks are paused by writing PAUSE to the stored Progress; the recent list is
            // redrawn only if DownloadManager reports the update succeeded. M3u8Downloader is
            // paused either way. Other tasks use DownloadTask.pause.
            Progress.WAITING, Progress.LOADING -> if (isM3u8) {
                val progress = b.task.progress
                if (progress != null) {
                    progress.status = Progress.PAUSE
                    // Using recentAdapter here means the recent list is redrawn even when the task
                    // was tapped in a category list.
                    if (DownloadManager.getInstance().update(progress)) recentAdapter.notifyDataSetChanged()
                }
                M3u8Downloader.getInstance().pause(b.task.progress.url)
            } else {
                b.task.pause()
            }

            // Resuming from PAUSE starts the task without restarting it (resumeTask with false).
            // If the popup is confirmed, startTaskAfterConfirm runs the same branch; cancel does
            // nothing.
            Progress.PAUSE -> if ("WIFI" == NetworkUtil.getInstance(App.getInstance()).getNetworkType()) {
                if (isM3u8) {
                    val progress = b.task.progress
                    if (progress != null) {
                        progress.status = Progress.WAITING
                        if (DownloadManager.getInstance().update(progress)) recentAdapter.notifyDataSetChanged()
                    }
                    M3u8Downloader.getInstance().resume(b.task.progress.url)
                } else {
                    resumeTask(b.task, false)
                }
            } else {
                val builder = XPopup.Builder(downloadActivity)
                builder.dismissOnBackPressed(false)
                builder.dismissOnTouchOutside(false)
                builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
                val dcv = Download4GConfirmView(downloadActivity)
                dcv.setCallbacks(
                    { startTaskAfterConfirm(isM3u8, b) },
                    { this.onDownload4GCancelResume() })
                builder.asCustom(dcv)
                dcv.show()
            }

            // For finished m3u8 tasks extra2 picks the case: "1" does nothing, "2" downloads again
            // through the activity, checking the network first, and any other value opens the task
            // with startDownloadTaskAndJump, as non-m3u8 files do.
            Progress.FINISH -> if (isM3u8) {
                val state = b.task.progress.extra2
                if (state == "1") {
                    return
                } else if (state == "2") {
                    if ("WIFI" == NetworkUtil.getInstance(App.getInstance()).getNetworkType()) {
                        downloadActivity.startDownload(b.task)
                    } else {
                        // 非 WIFI 网络下先确认
                        val builder = XPopup.Builder(downloadActivity)
                        builder.dismissOnBackPressed(false)
                        builder.dismissOnTouchOutside(false)
                        builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
                        val dcv = Download4GConfirmView(downloadActivity)
                        dcv.setCallbacks(
                            { this.restartTaskConfirmed(b) },
                            { this.onRestartCancel() })
                        builder.asCustom(dcv)
                        dcv.show()
                    }
                } else {
                    downloadActivity.startDownloadTaskAndJump(b.task)
                }
            } else {
                downloadActivity.startDownloadTaskAndJump(b.task)
            }

            // NONE and ERROR use requireWarn true, so a regular task is restarted rather than
            // started. m3u8 tasks are marked WAITING and resumed, and the recent list is rebuilt
            // if the update succeeded.
            Progress.NONE, Progress.ERROR -> if ("WIFI" == NetworkUtil.getInstance(App.getInstance()).getNetworkType()) {
                if (isM3u8) {
                    val progress = b.task.progress
                    if (progress != null) {
                        progress.status = Progress.WAITING
                        if (DownloadManager.getInstance().update(progress)) refreshRecentList()
                    }
                    M3u8Downloader.getInstance().resume(b.task.progress.url)
                } else {
                    resumeTask(b.task, true)
                }
            } else {
                val builder = XPopup.Builder(downloadActivity)
                builder.dismissOnBackPressed(false)
                builder.dismissOnTouchOutside(false)
                builder.offsetY(-(resources.getDimension(R.dimen.dp_10)).toInt())
                val dcv = Download4GConfirmView(downloadActivity)
                dcv.setCallbacks(
                    { this.resumeTaskAfterConfirm(isM3u8, b) },
                    { this.onDownload4GCancel() })
                builder.asCustom(dcv)
                dcv.show()
            }
        }
    }

    /**
     * Runs after the network popup is confirmed for a paused task, repeating the PAUSE branch of
     * onTaskAction without the network check.
     */
    private fun startTaskAfterConfirm(isM3u8: Boolean, b: DownloadListItem) {
        if (isM3u8) {
            val progress = b.task.progress
            if (progress != null) {
                progress.status = Progress.WAITING
                if (DownloadManager.getInstance().update(progress)) recentAdapter.notifyDataSetChanged()
            }
            M3u8Downloader.getInstance().resume(b.task.progress.url)
        } else {
            resumeTask(b.task, false)
        }
    }

    /**
     * Runs after the network popup is confirmed for a NONE or ERROR task, repeating that branch of
     * onTaskAction without the network check.
     */
    private fun resumeTaskAfterConfirm(isM3u8: Boolean, b: DownloadListItem) {
        if (isM3u8) {
            val progress = b.task.progress
            if (progress != null) {
                progress.status = Progress.WAITING
                if (DownloadManager.getInstance().update(progress)) refreshRecentList()
            }
            M3u8Downloader.getInstance().resume(b.task.progress.url)
        } else {
            resumeTask(b.task, true)
        }
    }

    /**
     * 确认后交由 Activity 重新下载该任务。
     */
    private fun restartTaskConfirmed(b: DownloadListItem) {
        downloadActivity.startDownload(b.task)
    }

    private fun onDownload4GCancel() {
        // 用户取消：不做处理
    }

    private fun onDownload4GCancelResume() {
        // 同上
    }

    private fun onRestartCancel() {
        // 用户取消：不做处理
    }

    private fun resumeTask(task: DownloadTask, requireWarn: Boolean) {
        // A task without a stored request cannot be started again, so its fields are copied into a
        // new DownloadInfo, with null extras turned into "". The old task is removed, and its file
        // with it, and the download is queued again.
        if (task.progress.request == null) {
            val info = DownloadInfo()
            val p = task.progress
            info.fill(
                p.url, "", p.folder,
                p.fileName, "",
                (if (p.extra1 == null) "" else p.extra1) as String,
                (if (p.extra2 == null) "" else p.extra2) as String,
                (if (p.extra3 == null) "" else p.extra3) as String
            )
            task.remove(true)
            DownloadQueue.addDownload(info, true)
        } else {
            // With a request present, requireWarn chooses DownloadTask.restart, for NONE and
            // ERROR, or DownloadTask.start, for PAUSE.
            if (requireWarn) task.restart() else task.start()
        }
    }

    // —— 分类栏徽章 ——
    private fun updateCategoryBadge(index: Int) {
        // 读取该分类的新文件数并显示角标
        viewModel.statuses.set(
            index,
            MMKV.defaultMMKV().getInt("file_new_" + index, 0)
        )
        // The count comes from MMKV under "file_new_" plus the index (for example "file_new_3" for
        // audio), default 0. A dot shows for any count above 0 and is INVISIBLE otherwise, so the
        // layout does not shift.
        when (index) {
            0 -> this.binding.vNewImage.setVisibility(if ((viewModel.statuses.get(0) > 0)) View.VISIBLE else View.INVISIBLE)
            1 -> this.binding.vNewVideo.setVisibility(if ((viewModel.statuses.get(1) > 0)) View.VISIBLE else View.INVISIBLE)
            2 -> this.binding.vNewDoc.setVisibility(if ((viewModel.statuses.get(2) > 0)) View.VISIBLE else View.INVISIBLE)
            3 -> this.binding.vNewAudio.setVisibility(if ((viewModel.statuses.get(3) > 0)) View.VISIBLE else View.INVISIBLE)
            4 -> this.binding.vNewApp.setVisibility(if ((viewModel.statuses.get(4) > 0)) View.VISIBLE else View.INVISIBLE)
            5 -> this.binding.vNewZip.setVisibility(if ((viewModel.statuses.get(5) > 0)) View.VISIBLE else View.INVISIBLE)
            6 -> this.binding.vNewEbook.setVisibility(if ((viewModel.statuses.get(6) > 0)) View.VISIBLE else View.INVISIBLE)
            7 -> this.binding.vNewOther.setVisibility(if ((viewModel.statuses.get(7) > 0)) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * The activity tab indicator is on when any of the eight stored counts is above 0.
     */
    private fun updateSelectAllState() {
        downloadActivity.onTabState(viewModel.statuses.sum() > 0)
    }

    /**
     * Clearing the text first restores the full recent list through the watcher. Showing the
     * category bar again sets finished back to false, which ends search mode.
     */
    private fun hideSearchBar() {
        this.binding.etSearch.setText("")
        KeyboardUtils.hideSoftInput(this.binding.etSearch)
        this.binding.etSearch.clearFocus()
        setCategoryBarVisible(true)
    }

    /**
     * The rebuild is needed because clearing the text refilled categoryTaskList with no date
     * headers; rebuilding restores the image headers and categoryHeaderCount.
     */
    private fun hideCategorySearch() {
        this.binding.etCategorySearch.setText("")
        KeyboardUtils.hideSoftInput(this.binding.etCategorySearch)
        this.binding.etCategorySearch.clearFocus()
        setCategorySearchVisible(false)
        rebuildCategoryList()
    }

    private fun setClearVisible(visible: Boolean) {
        this.binding.rlClear.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /** 分类栏展开/收起的滑动动画。 */
    private fun animateCategories(visible: Boolean) {
        // Showing makes the panel visible first, then slides it from -height to 0 over 200 ms.
        // Hiding slides it from 0 to -height and sets it GONE only at fraction 1.
        if (visible) {
            this.binding.ivCategoryArrow.setImageResource(R.mipmap.ic_up)
            this.binding.llCategories.setVisibility(View.VISIBLE)
            // The translation is height times (fraction - 1). With a height of 400 and a fraction
            // of 0.5 the panel sits at -200.
            val va = ValueAnimator.ofInt(100).apply {
                duration = 200L
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    val fraction = animation!!.getAnimatedFraction()
                    binding.llCategoryPanel.setTranslationY(
                        ((binding.llCategoryPanel.getHeight() * (fraction - 1.0f)).toFloat())
                    )
                }
            }
            va.start()
        } else if (!visible) {
            this.binding.ivCategoryArrow.setImageResource(R.mipmap.ic_down)
            val va = ValueAnimator.ofInt(100).apply {
                duration = 200L
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    val fraction = animation!!.getAnimatedFraction()
                    binding.llCategoryPanel.setTranslationY(((-binding.llCategoryPanel.getHeight() * fraction).toFloat()))
                    // GONE is set on the last frame, when the fraction reaches exactly 1, so the
                    // panel stays laid out while it slides away.
                    if (fraction == 1f) {
                        binding.llCategories.setVisibility(View.GONE)
                    }
                }
            }
            va.start()
        }
    }

    /**
     * Places the panel one full height above its position and hides it, matching the state a
     * finished collapse animation leaves. The guard skips this if the view is gone by the time the
     * post runs.
     */
    private fun hideCategoriesOnLayout() {
        if (!isAdded || isDetached || !isViewReady) return
        this.binding.llCategoryPanel.setTranslationY(-1f * this.binding.llCategoryPanel.getHeight())
        this.binding.llCategories.setVisibility(View.GONE)
    }

    /**
     * Hiding the category bar marks search mode (finished = true) and swaps in the search cancel
     * button; showing it reverses both.
     */
    private fun setCategoryBarVisible(visible: Boolean) {
        viewModel.finished =
            (!visible)
        if (visible) {
            this.binding.llCategory.setVisibility(View.VISIBLE)
            this.binding.llSearchCancel.setVisibility(View.GONE)
        } else if (!visible) {
            this.binding.llCategory.setVisibility(View.GONE)
            this.binding.llSearchCancel.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Opening the category search sets search mode, leaves select mode if active, and focuses the
     * field with the keyboard shown. Closing only sets finished false and hides the bar.
     */
    fun setCategorySearchVisible(visible: Boolean) {
        viewModel.finished = (visible)
        this.binding.rlCategorySearch.setVisibility(if (visible) View.VISIBLE else View.GONE)
        if (visible) {
            if (isSelectMode) {
                setSelectMode(false)
                postRefresh()
            }
            this.binding.etCategorySearch.requestFocus()
            KeyboardUtils.showSoftInput(this.binding.etCategorySearch)
        }
    }

    /**
     * Counts only finished tasks per category index. Index 4 is counted in general, which is shown
     * in tvAppCount; a category value outside 0 to 7 is not counted.
     */
    fun updateCategoryCounts(all: List<DownloadTask>) {
        var general = 0
        var image = 0
        var video = 0
        var audio = 0
        var doc = 0
        var zip = 0
        var ebook = 0
        var other = 0
        for (t in all) {
            if (t.progress.status == Progress.FINISH) {
                when (DownloadQueue.getCategory(t.progress.fileName)) {
                    0 -> image++
                    1 -> video++
                    2 -> doc++
                    3 -> audio++
                    4 -> general++
                    5 -> zip++
                    6 -> ebook++
                    7 -> other++
                }
            }
        }
        this.binding.tvAppCount.setText(general.toString())
        this.binding.tvImageCount.setText(image.toString())
        this.binding.tvVideoCount.setText(video.toString())
        this.binding.tvAudioCount.setText(audio.toString())
        this.binding.tvDocCount.setText(doc.toString())
        this.binding.tvZipCount.setText(zip.toString())
        this.binding.tvEbookCount.setText(ebook.toString())
        this.binding.tvOtherCount.setText(other.toString())
    }

    /**
     * Does nothing outside select mode. Delete is enabled at full opacity only with a selection,
     * and at 0.3 opacity otherwise.
     */
    fun updateSelectionButtons() {
        if (!isSelectMode) return
        this.binding.llDelete.setClickable(!viewModel.filePaths.isEmpty())
        this.binding.llDelete.alpha = if (!viewModel.filePaths.isEmpty()) 1f else 0.3f
        // Shows "cancel all" when every selectable row is selected. For the recent list that is
        // all rows; for a category it is rows minus date headers, for example 3 of 5 with 2
        // headers.
        this.binding.tvSelectAll.setText(
            if (viewModel.selectedIndex == -1) if (viewModel.filePaths.size == recentTaskList.size) getText(
                R.string.app_cancel_all
            ) else getText(R.string.app_select_all)
            else if (viewModel.filePaths.size
                == categoryTaskList.size - categoryHeaderCount
            ) getText(R.string.app_cancel_all)
            else getText(R.string.app_select_all)
        )
        // The more menu needs exactly one selected task, since it acts on downloadingTasks[0].
        this.binding.llMore.setClickable(viewModel.filePaths.size == 1)
        this.binding.llMore.alpha = if (viewModel.filePaths.size == 1) 1f else 0.3f
        if (viewModel.selectedIndex == -1) {
            this.binding.tvChooseInfo.setText(
                if (viewModel.filePaths.isEmpty()) resources.getString(R.string.app_select_hint)
                else resources.getString(R.string.app_select_delete_count, viewModel.filePaths.size)
            )
        } else {
            this.binding.tvCategoryChooseInfo.setText(
                if (viewModel.filePaths.isEmpty()) resources.getString(R.string.app_select_hint)
                else resources.getString(R.string.app_select_delete_count, viewModel.filePaths.size)
            )
        }
    }

    /**
     * Any index outside 0 to 7, including -1, redraws the recent list. Image and video have their
     * own adapters and every other category shares the common one.
     */
    private fun notifyCurrentAdapter() {
        if (viewModel.selectedIndex < 0 || viewModel.selectedIndex > 7) {
            recentAdapter.notifyDataSetChanged()
            return
        }
        when (viewModel.selectedIndex) {
            0 -> imageAdapter.notifyDataSetChanged()
            1 -> videoAdapter.notifyDataSetChanged()
            else -> commonAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Any index other than 0 to 6 falls back to the "other" title.
     */
    fun getCategoryTitle(type: Int): String {
        val res = when (type) {
            0 -> R.string.app_category_img
            1 -> R.string.app_category_video
            2 -> R.string.app_category_doc
            3 -> R.string.app_category_audio
            4 -> R.string.app_category_app
            5 -> R.string.app_category_zip
            6 -> R.string.app_category_ebook
            else -> R.string.app_category_other
        }
        return getString(res)
    }

    /**
     * The suffix check is case-sensitive, so a name ending in ".TXT" does not match.
     */
    private fun isTextOrEpub(path: String): Boolean {
        return path.endsWith(".txt")
                || path.endsWith(".epub")
    }

    private fun isEpub(path: String): Boolean {
        return path.endsWith(".epub")
    }

    /**
     * 没有书籍记录时为下载任务新建一条，已有记录时更新其标题与路径。
     */
    private fun createBookForTask(task: DownloadTask, book: Book?) {
        // A new record takes its title from FileUtils.titleFromPath for epub files and the file
        // name for txt files. Both timestamps are set from the same currentTime call pattern.
        if (book == null) {
            val title =
                if (isEpub(task.progress.fileName)) FileUtils.titleFromPath(
                    task.progress.filePath,
                    task.progress.fileName
                ) else task.progress.fileName
            viewModel.insertBook(
                Book(
                    0, task.progress.url, title, "",
                    "", 2, bookSource(), task.progress.filePath,
                    "", DateTimeUtils.currentTime(), DateTimeUtils.currentTime()
                )
            )
            Logger.log("found book: " + task.progress.fileName)
        } else {
            // After a rename the title becomes the full file name, suffix included, even for epub
            // files.
            book.title = task.progress.fileName
            book.path = task.progress.filePath
            // The insert replaces the row with the same id, so the record is updated in place.
            viewModel.insertBook(book)
        }
    }

    /**
     * 打开下载的电子书：优先跳到最近阅读记录，其次最近收藏的章节，否则从头读起。
     */
    fun openBook(task: DownloadTask) {
        // Opening a file without a Book record inserts one and opens the reader from its start at
        // once. Otherwise reading history comes first, then the latest saved chapter, then the
        // start of the file.
        observe(viewModel.observeBook(bookSource(), task.progress.url), this) { book: Book? ->
            if (book == null) {
                val title =
                    if (isEpub(task.progress.fileName)) FileUtils.titleFromPath(
                        task.progress.filePath,
                        task.progress.fileName
                    ) else task.progress.fileName
                val newBook = Book(
                    0, task.progress.url, title, "",
                    "", 2, bookSource(), task.progress.filePath,
                    "", DateTimeUtils.currentTime(), DateTimeUtils.currentTime()
                )
                viewModel.insertBook(newBook)
                // The start position is passed as the path joined with "FILE" in front and two "0"
                // fields, separated by "###", together with the book URL.
                downloadActivity.openReader("FILE###" + newBook.path + "###0###0", newBook.url)
            } else {
                // Each step observes the next LiveData inside the previous one, so a history
                // lookup starts only after the book has been found.
                observe(viewModel.observeHistory(bookSource(), book.url), this) { history: ChapterHistory? ->
                    if (history == null) {
                        Logger.log("未找到书[" + book.title + "]最近阅读历史，查找是否有最近的收藏数据")
                        observe(viewModel.observeChapter(bookSource(), book.url), this) { chapter: Chapter? ->
                            if (chapter == null) {
                                Logger.log("未找到书[" + book.title + "]最近收藏数据，从最早读起")
                                downloadActivity.openReader("FILE###" + book.path + "###0###0", book.url)
                            } else {
                                downloadActivity.openReader(chapter.url, chapter.bookUrl)
                            }
                        }
                    } else {
                        downloadActivity.openReader(history.url, history.bookUrl)
                    }
                }
            }
        }
    }

    /**
     * Back is handled in this order: leave select mode, then close the top search on the main
     * page, then close the category search, and finally leave the category. false tells the caller
     * nothing was consumed.
     */
    fun onBackPressed(): Boolean {
        if (!isAdded || isDetached || !isViewReady) return false
        when (isSelectMode) {
            true -> {
                setSelectMode(false)
                viewModel.filePaths.clear()
                viewModel.downloadingTasks.clear()
                notifyCurrentAdapter()
                return true
            }

            false -> {}
        }
        // On the main page, back is consumed only when the top search is open; otherwise the
        // activity handles it.
        if (viewModel.selectedIndex == -1) {
            if (isSearchMode) {
                hideSearchBar()
                return true
            }
            return false
        }
        if (isSearchMode) {
            this.binding.etCategorySearch.setText("")
            KeyboardUtils.hideSoftInput(this.binding.etCategorySearch)
            this.binding.etCategorySearch.clearFocus()
            setCategorySearchVisible(false)
            rebuildCategoryList()
        } else {
            exitCategory()
        }
        return true
    }

    /**
     * Unregistering before super keeps EventBus from delivering into a fragment whose binding is
     * being torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // ---- 文件下载状态 ----
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgress(event: DownloadProgressEvent) {
        // Progress updates are ignored in select mode, so a rebuild cannot wipe the user's
        // selection while they are picking.
        if (isSelectMode) return
        Logger.debug(
            FragmentTags.tagOf(this),
            "onDownloadProgress - " + event.progress!!.tag + " - " + event.progress!!.status + " - " + event.progress!!.fraction
        )
        val progress: Progress? = event.progress
        if (progress != null) {
            var hitIndex = -1
            var target: DownloadListItem? = null
            // The loop does not stop at a match, so if a tag appeared twice the last matching row
            // would be updated.
            for (i in recentTaskList.indices) {
                val b = recentTaskList.get(i)
                if (b.task.progress.tag == progress.tag) {
                    hitIndex = i
                    target = b
                }
            }
            if (target != null) {
                target.task.progress = progress
                // FINISH refreshes counts, badges and the category list and registers an ebook
                // Book record. LOADING redraws only the matching row, with the item as payload.
                // Any other status redraws the whole recent list.
                when (progress.status) {
                    Progress.FINISH -> {
                        updateAllBadges()
                        updateCounts()
                        rebuildCategoryList()
                        registerCompletedTask(target.task)
                        recentAdapter.notifyDataSetChanged()
                    }

                    Progress.LOADING -> recentAdapter.notifyItemChanged(hitIndex, target)
                    else -> recentAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    // ---- 下载记录恢复 ----
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadRestore(event: DownloadRestoreEvent) {
        // A restore reloads everything from DownloadQueue in the same order as onResume.
        updateAllBadges()
        updateCounts()
        refreshRecentList()
        rebuildCategoryList()
    }

    /**
     * Returning to the screen rebuilds the category list, which also clears any selection that was
     * in progress.
     */
    override fun onResume() {
        super.onResume()
        updateAllBadges()
        updateCounts()
        refreshRecentList()
        rebuildCategoryList()
    }

    // —— 搜索过滤 ——
    fun filterByKeyword(keyword: String) {
        // An empty keyword restores the unfiltered list for the current page. Matching uses a
        // case-sensitive contains on the file name: "mp4" matches "clip.mp4" but "MP4" does not.
        if (!isAdded || isDetached || !isViewReady) return
        val empty = keyword.isEmpty()
        if (empty) {
            // Rebuilding rather than re-adding pendingTasks restores the image date headers, which
            // the filtered list below leaves out.
            if (viewModel.selectedIndex == -1) refreshRecentList()
            else rebuildCategoryList()
            return
        }
        when (viewModel.selectedIndex) {
            -1 -> {
                val filtered: MutableList<DownloadTask> = ArrayList<DownloadTask>()
                for (t in viewModel.completedTasks) {
                    // The recent filter searches completedTasks, which holds every task, so
                    // unfinished downloads can match as well.
                    if (t.progress.fileName.contains(keyword)) {
                        filtered.add(t)
                    }
                }
                recentTaskList.clear()
                for (t in filtered) {
                    recentTaskList.add(DownloadListItem(t))
                }
                recentAdapter.notifyDataSetChanged()
            }

            // The video category filters pendingTasks, the current category's finished tasks, so a
            // filter always starts from the full category list rather than from the previous
            // result.
            1 -> {
                val filtered: MutableList<DownloadTask> = ArrayList<DownloadTask>()
                for (t in viewModel.pendingTasks) {
                    if (t.progress.fileName.contains(keyword)) {
                        filtered.add(t)
                    }
                }
                categoryTaskList.clear()
                for (t in filtered) {
                    categoryTaskList.add(DownloadListItem(t))
                }
                videoAdapter.notifyDataSetChanged()
            }

            else -> {
                val filtered: MutableList<DownloadTask> = ArrayList<DownloadTask>()
                for (t in viewModel.pendingTasks) {
                    if (t.progress.fileName.contains(keyword)) {
                        filtered.add(t)
                    }
                }
                categoryTaskList.clear()
                for (t in filtered) {
                    categoryTaskList.add(DownloadListItem(t))
                }
                notifyCurrentAdapter()
            }
        }
    }

    /** 刷新指定 tag 的视频项。 */
    fun notifyVideoItemChanged(tag: String) {
        // Only acts while the video category is shown, since only then does categoryTaskList hold
        // its rows; every row whose tag matches is redrawn.
        if (viewModel.selectedIndex != 1) return
        for (i in categoryTaskList.indices) {
            if (categoryTaskList.get(i).task.progress.tag == tag) {
                videoAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * 按当前分类恢复 Activity 标题栏状态。
     */
    fun refreshActivityState() {
        // Restores the activity title bar from selectedIndex, for example after the activity
        // changes it; -1 means the main page with no title.
        if (!isAdded || isDetached || !isViewReady) return
        if (viewModel.selectedIndex == -1) {
            this.downloadActivity.setTitleBarMode(false, "", -1)
        } else {
            this.downloadActivity.setTitleBarMode(
                true,
                getCategoryTitle(viewModel.selectedIndex),
                viewModel.selectedIndex
            )
        }
    }
}
