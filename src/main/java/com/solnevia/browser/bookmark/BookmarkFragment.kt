/*
 * Lists the bookmarks of one folder at a time in a RecyclerView, with a stack of open folders,
 * paged loading, and a multi-select mode for moving, removing or acting on entries. Loading runs
 * through reloadBookmarks, which fetches the first page of the folder on top of the stack and
 * hands it to onBookmarksReloaded; scrolling to the bottom calls loadMore, which appends further
 * pages through onMoreLoaded. Selection state lives in BookmarkFragmentModel as four collections
 * that must change together: the ids in positions, selectedBookmarks, and the split of the
 * selection by type into removableBookmarks and undeletableBookmarks. Flags on the model keep a
 * reload and a page load from overlapping. Other activities are started with request codes, and
 * onActivityResult schedules a reload when they report RESULT_OK.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.BookmarkFragmentModel
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.FragmentBookmarkBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import activitytrack.ErrorReporter
import app.util2.Analytics
import app.util2.DateUtils
import app.util3.Md5Utils as HashUtil
import app.util3.ToastUtils
import app.util3.UrlUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class BookmarkFragment : BaseFragment<FragmentBookmarkBinding>(R.layout.fragment_bookmark),
    Availability {

    /**
     * Resolved on first use and then cached. The host activity must be a BookmarkHistoryActivity,
     * or the cast in castHistoryActivity throws ClassCastException.
     */
    private val historyActivity by lazy {
        castHistoryActivity()
    }

    /**
     * Used for the collect lookup, insert and upload in checkExistingCollect.
     */
    private val dataViewModel by viewModels<DataViewModel>()

    //书签VM
    private val bookmarkModel by viewModels<BookmarkFragmentModel>()
    /**
     * Assigned in initViews. The adapter is built over bookmarkModel.allBookmarks itself, so code
     * that changes that list must call notifyDataSetChanged afterwards.
     */
    private lateinit var adapter: BookmarkAdapter

    /**
     * The folder on top of the stack, or null when the view is not ready or no folder is open.
     */
    val currentFolder: Folder?
        get() = if (!isAdded || isDetached || !isViewReady || bookmarkModel.folderStack.isEmpty()) {
            null
        } else {
            bookmarkModel.folderStack.peek()
        }

    /**
     * Adds the bookmark as a collect under DefaultBookmarks.homeCollects, unless one already
     * exists at the same position. The lookup is asynchronous, and the result is handled once, in
     * the observeOnce callback.
     */
    private fun checkExistingCollect(bookmark: Bookmark) {
        // The MD5 of the URL is the collect's own key, so two bookmarks with the same URL map to
        // the same collect and the second one takes the repeat branch.
        val collectSelf = HashUtil.md5(bookmark.url)
        // Children of homeCollects sit one level below it. For example, if homeCollects.level is
        // 0, the new collect gets level 1 and father homeCollects.self.
        val collectFather = DefaultBookmarks.homeCollects.level + 1
        val collectFatherSelf = DefaultBookmarks.homeCollects.self
        // The lookup uses the same user, level, father and self that the insert below would use,
        // so a hit means this exact entry already exists.
        dataViewModel.getCollectByPosition(
            App.currentUserId(),
            collectFather,
            collectFatherSelf,
            collectSelf!!
        ).observeOnce(this) { entity: Collect? ->
            if (entity == null) {
                // Fills the local record with the current date and time. The constant fields are
                // passed as the code gives them.
                val collect = Collect(
                    0,
                    App.currentUserId(),
                    collectSelf!!,
                    collectFatherSelf,
                    collectFather,
                    bookmark.type,
                    1,
                    bookmark.title,
                    bookmark.url,
                    UrlUtils.getHost2(bookmark.url),
                    1,
                    DateUtils.getCurrentDate(),
                    DateUtils.getCurrentTime()
                )
                // Stores the collect locally first; the server copy is sent right after through
                // uploadCollects.
                dataViewModel.insertCollect(collect)
                // The upload record repeats the local fields, except that the date is turned into
                // a day number by DateUtils.toDayInt and the eighth argument is 0.
                val list =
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
                            DateUtils.toDayInt(collect.date),
                            collect.time
                        )
                    )
                dataViewModel.uploadCollects(list)
                // The success toast is shown as soon as the calls are issued; it does not wait for
                // the insert or upload to finish.
                ToastUtils.showToastResource(this, R.string.toast_action_collect_ok)
            } else {
                // On a duplicate, the fragment is logged through ErrorReporter before the repeat
                // toast is shown.
                ErrorReporter.logFragment(this)
                ToastUtils.showToastResource(this, R.string.toast_action_collect_repeat)
            }
        }
    }


    /**
     * 滚动到指定位置
     */
    private fun scrollToPosition(position: Int) {
        // Does nothing unless the view exists, because binding is only usable then.
        if (isAdded && !isDetached && isViewReady) {
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            // Works out a pixel offset instead of calling scrollToPosition, which keeps the move
            // relative to what is on screen now.
            val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
            // If the first visible row has no view (for example an empty list), there is no row
            // height to measure, so nothing scrolls.
            val topView = layoutManager.findViewByPosition(firstVisibleItemPos) ?: return
            // Assumes every row is as tall as the top visible one. Example: first visible row 2,
            // target 7, row height 120 px, so scrollBy(0, 600). A target above the first row gives
            // a negative offset, which scrolls up.
            binding.recyclerView.scrollBy(0, (position - firstVisibleItemPos) * topView.height)
        }
    }

    /**
     * 退出多选状态
     */
    fun exitSelectionMode() {
        // Returns quietly when not in multi-select mode, so callers such as isAvailable can call
        // it without checking first.
        if (!isAdded || isDetached || !isViewReady || !bookmarkModel.isFiltering) return
        bookmarkModel.isFiltering = false
        // All four selection collections are cleared together; if any were left filled,
        // updateSelectionUi would enable buttons for entries no longer shown as selected.
        bookmarkModel.positions.clear()
        bookmarkModel.selectedBookmarks.clear()
        bookmarkModel.removableBookmarks.clear()
        bookmarkModel.undeletableBookmarks.clear()
        // Redraws every row, since any number of check marks may have gone.
        adapter.notifyDataSetChanged()
        // Switches the bars back to the normal layout.
        updateEditUi()
    }

    /**
     * 更新编辑布局
     */
    private fun updateEditUi() {
        // isFiltering is the multi-select flag. In that mode layoutFirst is hidden but keeps its
        // space (INVISIBLE), while relativeLayout is removed from the layout entirely (GONE) when
        // leaving the mode.
        if (bookmarkModel.isFiltering) {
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
     * 更新删除布局按钮
     */
    private fun updateSelectionUi() {
        // Only runs with a live view. When not in multi-select mode it changes nothing, so the
        // buttons keep whatever state they had last.
        if (isAdded && !isDetached && isViewReady) {
            if (bookmarkModel.isFiltering) {
                // layoutFifth (move) is enabled only when something is selected and no type 0
                // entry (folder) is among the selection. Disabled buttons are dimmed to 30% alpha.
                binding.layoutFifth.isClickable =
                    !bookmarkModel.positions.isEmpty() && bookmarkModel.undeletableBookmarks.isEmpty()
                binding.layoutFifth.alpha =
                    if (!bookmarkModel.positions.isEmpty() && bookmarkModel.undeletableBookmarks.isEmpty()) {
                        1.0f
                    } else {
                        0.3f
                    }
                // layoutThird (remove confirmation) needs only a non-empty selection, folders
                // included.
                binding.layoutThird.isClickable = !bookmarkModel.positions.isEmpty()
                binding.layoutThird.alpha = if (!bookmarkModel.positions.isEmpty()) 1.0f else 0.3f
                // When every loaded entry is selected, the button offers to clear the selection,
                // matching the layoutSixth handler, which clears in exactly that case. Entries on
                // pages not yet loaded are not counted.
                if (!bookmarkModel.positions.isEmpty() && bookmarkModel.positions.size == bookmarkModel.allBookmarks.size) {
                    binding.textViewSixth.text = getText(R.string.nav_cancel_select_all)
                    binding.imageViewFifth.setImageResource(R.drawable.ic_nav_cancel_select_all_24)
                } else {
                    binding.textViewSixth.text = getText(R.string.nav_action_select_all)
                    binding.imageViewFifth.setImageResource(R.drawable.ic_nav_select_all_24)
                }
                // layoutFourth (more options) is enabled in two cases: one or more non-folder
                // entries and no folders, or exactly one folder and nothing else. For example, 2
                // links gives enabled, 1 folder gives enabled, and 1 folder plus 1 link gives
                // disabled.
                binding.layoutFourth.isClickable =
                    bookmarkModel.undeletableBookmarks.isEmpty() && !bookmarkModel.removableBookmarks.isEmpty() || bookmarkModel.undeletableBookmarks.size == 1 && bookmarkModel.removableBookmarks.isEmpty()
                binding.layoutFourth.alpha =
                    if (bookmarkModel.undeletableBookmarks.isEmpty() && !bookmarkModel.removableBookmarks.isEmpty() || bookmarkModel.undeletableBookmarks.size == 1 && bookmarkModel.removableBookmarks.isEmpty()) {
                        1.0f
                    } else {
                        0.3f
                    }
                // The title shows the plain text with nothing selected, and otherwise the
                // count-formatted text, such as 3 for three selected ids.
                if (bookmarkModel.positions.size == 0) {
                    binding.textViewFirst.text = resources.getString(R.string.nav_action_select_title)
                } else {
                    binding.textViewFirst.text =
                        resources.getString(R.string.nav_action_select_title_n, bookmarkModel.positions.size)
                }
            }
        }
    }

    /**
     * Wires the edit bar buttons. The handlers read the selection state when clicked, not when set
     * up, so they can be attached before the adapter exists.
     */
    private fun initClickListeners() {
        // Outside multi-select mode, opens AddFolderActivity with the default root as the folder.
        // Its RESULT_OK comes back as 12014 and triggers a reload.
        binding.layoutSecond.setOnClickListener { view: View ->
            if (!bookmarkModel.isFiltering) {
                val folder = Folder(
                    DefaultBookmarks.defaultBookmark.id,
                    DefaultBookmarks.defaultBookmark.level,
                    DefaultBookmarks.defaultBookmark.father,
                    DefaultBookmarks.defaultBookmark.self,
                    DefaultBookmarks.defaultBookmark.title
                )
                AddFolderActivity.start(historyActivity, 12014, folder, true)
            }
        }
        // Starts FolderTreeActivity to pick the target folder for the selected entries. Its result
        // comes back as 12011 and is applied by moveBookmarksTo.
        binding.layoutFifth.setOnClickListener { view: View? ->
            if (bookmarkModel.isFiltering && !bookmarkModel.positions.isEmpty()) {
                val intent = Intent(activity, FolderTreeActivity::class.java)
                // Selected folders are passed as "exclude", so the picker gets the set of folders
                // being moved.
                val exclude = ArrayList<Folder>()
                for (bookmark in bookmarkModel.selectedBookmarks) {
                    if (bookmark.type == 0) {
                        exclude.add(Folder(bookmark.id, bookmark.level, bookmark.father, bookmark.self, bookmark.title))
                    }
                }
                val folder = Folder(
                    DefaultBookmarks.defaultBookmark.id,
                    DefaultBookmarks.defaultBookmark.level,
                    DefaultBookmarks.defaultBookmark.father,
                    DefaultBookmarks.defaultBookmark.self,
                    DefaultBookmarks.defaultBookmark.title
                )
                intent.putExtra("action", "move")
                intent.putExtra("type", "bookmark")
                intent.putParcelableArrayListExtra("exclude", exclude)
                intent.putExtra("folder", folder)
                val activity = activity
                if (activity != null) {
                    // Started on the activity, not the fragment, so the result reaches the
                    // activity first. The fragment's onActivityResult only gets 12011 if the
                    // activity passes it on.
                    activity.startActivityForResult(intent, 12011)
                }
            }
        }
        // Builds the text for the removal confirmation from how the selection splits by type.
        binding.layoutThird.setOnClickListener { view: View? ->
            if (bookmarkModel.isFiltering && !bookmarkModel.positions.isEmpty()) {
                // fo counts the selected non-folder entries. fi counts the selected folders, since
                // selectedBookmarks minus removableBookmarks leaves exactly the type 0 entries.
                val fo = bookmarkModel.removableBookmarks.size
                val fi =
                    bookmarkModel.selectedBookmarks.size - bookmarkModel.removableBookmarks.size
                val content: String
                // Three cases. With both folders and links (such as fi=2, fo=3),
                // toast_remove_some_failed_5 is formatted with 2 and 3. With folders only, a
                // singular or plural text is used. With links only, a root folder text is used,
                // plural when fo > 1.
                if (fi > 0) {
                    if (fo > 0) {
                        content = getString(R.string.toast_remove_some_failed_5, fi, fo)
                    } else {
                        content = if (fi == 1) getString(R.string.toast_remove_all_ok_1) else getString(
                            R.string.toast_remove_all_ok_n, fi
                        )
                    }
                } else {
                    if (fo > 1) {
                        content = getString(R.string.toast_find_root_folder_n_hidden, fo)
                    } else {
                        content = getString(R.string.toast_find_root_folder_1_hidden)
                    }
                }
                val context = context
                if (context != null) {
                    // The dialog can only be closed by its buttons, not by back or an outside tap.
                    // Continue runs deleteSelected; cancel does nothing and keeps the selection.
                    XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .offsetY(-resources.getDimension(R.dimen.dp_30).toInt())
                        .asCustom(
                            RemoveConfirmView(
                                context,
                                content,
                                R.string.continue_unicode
                            ).setListeners({ deleteSelected() }, { })
                        )
                        .show()
                }
            }
        }

        // Toggles select-all over the loaded entries. If every entry is already selected, all four
        // collections are emptied; otherwise every missing entry is added.
        binding.layoutSixth.setOnClickListener { view: View? ->
            if (!bookmarkModel.isFiltering) return@setOnClickListener
            if (bookmarkModel.positions.size == bookmarkModel.allBookmarks.size) {
                bookmarkModel.positions.clear()
                bookmarkModel.selectedBookmarks.clear()
                bookmarkModel.removableBookmarks.clear()
                bookmarkModel.undeletableBookmarks.clear()
            } else {
                for (bookmark in bookmarkModel.allBookmarks) {
                    // The contains checks skip entries already selected, so select-all after a
                    // partial selection adds no duplicates to positions or selectedBookmarks.
                    if (!bookmarkModel.positions.contains(bookmark.id)) {
                        bookmarkModel.positions.add(bookmark.id)
                        bookmarkModel.selectedBookmarks.add(bookmark)
                    }
                    // Each entry goes into exactly one of the two type lists: non-folders into
                    // removableBookmarks, type 0 into undeletableBookmarks.
                    if (bookmark.type != 0 && !bookmarkModel.removableBookmarks.contains(
                            bookmark
                        )
                    ) {
                        bookmarkModel.removableBookmarks.add(
                            bookmark
                        )
                    }
                    if (bookmark.type == 0 && !bookmarkModel.undeletableBookmarks.contains(
                            bookmark
                        )
                    ) {
                        bookmarkModel.undeletableBookmarks.add(bookmark)
                    }
                }
            }
            adapter.notifyDataSetChanged()
            updateSelectionUi()
        }
        // One builder, anchored at layoutFourth, is created here and reused for every popup of the
        // more button. Each click passes a new custom view to it.
        val builder = XPopup.Builder(activity).atView(binding.layoutFourth)
        binding.layoutFourth.setOnClickListener { v: View ->
            if (bookmarkModel.isFiltering && !bookmarkModel.positions.isEmpty()) {
                // The popup depends on the selection. No links means the single selected folder
                // gets a folder menu; one link gets the full link menu; several links get a
                // reduced menu.
                if (bookmarkModel.removableBookmarks.size == 0) {
                    if (!bookmarkModel.undeletableBookmarks.isEmpty()) {
                        // updateSelectionUi only enables this button when the folder list has
                        // exactly one entry, so index 0 is that folder.
                        val bookmark = bookmarkModel.undeletableBookmarks[0]
                        val context = context
                        if (context != null) {
                            // Hides the listed actions so that only the remaining ones are offered
                            // for a folder.
                            val popupView = ExtraLinkMoreView(context)
                                .withHiddenIds(
                                    mutableListOf(
                                        R.id.image_button_action_add,
                                        R.id.image_button_send,
                                        R.id.image_button_action_add_bookmark,
                                        R.id.layout_four,
                                        R.id.layout_reader,
                                        R.id.layout_lens
                                    )
                                )
                                .withListener(object : OptionSelectListener {
                                    override fun onItemSelected(position: Int) {
                                        // The host is refreshed before every choice is handled,
                                        // including choices not matched below.
                                        historyActivity.refreshFragment()
                                        when (position) {
                                            // Option 3 opens EditFolderActivity for this folder,
                                            // with the default root as the second folder.
                                            // RESULT_OK returns as 12015 and schedules a reload.
                                            3 -> {
                                                val folder = Folder(
                                                    bookmark.id,
                                                    bookmark.level,
                                                    bookmark.father,
                                                    bookmark.self,
                                                    bookmark.title
                                                )
                                                val ori = Folder(
                                                    DefaultBookmarks.defaultBookmark.id,
                                                    DefaultBookmarks.defaultBookmark.level,
                                                    DefaultBookmarks.defaultBookmark.father,
                                                    DefaultBookmarks.defaultBookmark.self,
                                                    DefaultBookmarks.defaultBookmark.title
                                                )
                                                EditFolderActivity.start(
                                                    historyActivity, 12015, folder, ori, true
                                                )
                                            }
                                        }
                                    }
                                })
                            builder
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .asCustom(popupView)
                                .show()
                        }
                    }
                } else if (bookmarkModel.removableBookmarks.size == 1) {
                    // A single selected link; updateSelectionUi enables this case even if folders
                    // were selected too.
                    val bookmark = bookmarkModel.removableBookmarks[0]
                    val context = context
                    if (context != null) {
                        builder
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(
                                ExtraLinkMoreView(context)
                                    .withDisplayMode(0)
                                    .withListener(object : OptionSelectListener {
                                        override fun onItemSelected(position: Int) {
                                            historyActivity.refreshFragment()
                                            when (position) {
                                                // Option 0 adds the link as a collect, unless one
                                                // already exists for the same URL.
                                                0 -> checkExistingCollect(bookmark)
                                                1 -> {
                                                    // Option 1 returns the URL to the caller in the
                                                    // "urls" list and closes the activity.
                                                    val intent = Intent().apply {
                                                        putStringArrayListExtra("urls", arrayListOf(bookmark.url))
                                                    }
                                                    val activity = activity
                                                    if (activity != null) {
                                                        activity.setResult(Activity.RESULT_OK, intent)
                                                        activity.finish()
                                                    }
                                                }

                                                // Option 2 copies the URL to the clipboard, under
                                                // the label given in the call.
                                                2 -> baseActivity?.setClipboardText(
                                                    "链接", bookmark.url
                                                )

                                                // Option 3 opens BookmarkEditActivity for the link;
                                                // RESULT_OK returns as 12013 and schedules a reload.
                                                3 -> {
                                                    val folder = Folder(
                                                        DefaultBookmarks.defaultBookmark.id,
                                                        DefaultBookmarks.defaultBookmark.level,
                                                        DefaultBookmarks.defaultBookmark.father,
                                                        DefaultBookmarks.defaultBookmark.self,
                                                        DefaultBookmarks.defaultBookmark.title
                                                    )
                                                    BookmarkEditActivity.start(
                                                        historyActivity, 12013, folder, bookmark
                                                    )
                                                }
                                            }
                                        }
                                    }))
                            .show()
                    }
                } else if (bookmarkModel.removableBookmarks.size > 1) {
                    // Several links selected: only option 1 is handled, and it returns all of
                    // their URLs in selection order. Unlike the other menus, this one does not
                    // call refreshFragment.
                    val context = context
                    if (context != null) {
                        val popupView = ExtraLinkMoreView(context)
                            .withHiddenIds(
                                mutableListOf(
                                    R.id.image_button_action_add,
                                    R.id.image_button_action_add_bookmark,
                                    R.id.image_button_action_download,
                                    R.id.layout_four,
                                    R.id.layout_reader,
                                    R.id.layout_lens
                                )
                            )
                            .withListener(object : OptionSelectListener {
                                override fun onItemSelected(position: Int) {
                                    when (position) {
                                        1 -> {
                                            val urls = ArrayList<String?>()
                                            for (bookmark in bookmarkModel.removableBookmarks) {
                                                urls.add(bookmark.url)
                                            }
                                            val intent = Intent().apply {
                                                putStringArrayListExtra("urls", urls)
                                            }
                                            val activity = activity
                                            if (activity != null) {
                                                activity.setResult(Activity.RESULT_OK, intent)
                                                activity.finish()
                                            }
                                        }
                                    }
                                }
                            })
                        builder
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(popupView)
                            .show()
                    }
                }
            }
        }
        // Sets the initial enabled state of the buttons; it only has an effect once multi-select
        // mode is on.
        updateSelectionUi()
    }

    /**
     * Loads the next page once scrolling comes to rest at the very bottom of the list.
     */
    private fun addScrollListener() {
        if (isAdded && !isDetached && isViewReady) {
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        //拖动状态
                        RecyclerView.SCROLL_STATE_DRAGGING -> bookmarkModel.isLoading = true
                        //惯性滚动了
                        RecyclerView.SCROLL_STATE_SETTLING -> bookmarkModel.isLoading = true
                        //静止滚动停止，拖动停止
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (bookmarkModel.isLoading) bookmarkModel.isLoading = false
                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is LinearLayoutManager) {
                                // Loads more only when three things hold: the last fully visible
                                // row is the adapter's last item, its view exists, and its bottom
                                // edge lines up with the bottom of the layout manager. The
                                // adapter's count can include its header and footer views.
                                val visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                                val itemView = layoutManager.findViewByPosition(visibleItemPosition)
                                if (itemView != null && itemView.bottom == layoutManager.height && visibleItemPosition == adapter.itemCount - 1) {
                                    // loadMore has its own guards, so repeated idle events at the
                                    // bottom do not start overlapping loads.
                                    loadMore()
                                }
                            }
                        }
                    }
                }
            })
        }
    }


    override fun createBinding(view: View): FragmentBookmarkBinding {
        return FragmentBookmarkBinding.bind(view)
    }

    /**
     * Order matters: listeners first, then the adapter over the shared list, then the layout
     * manager and adapter on the RecyclerView, then the arguments, and finally the first reload.
     */
    override fun initViews() {
        initClickListeners()
        // The adapter gets the model so it can show which rows are selected from the same state
        // that the handlers below change.
        adapter = BookmarkAdapter(isDarkMode, bookmarkModel.allBookmarks)
        adapter.adapterViewModel = bookmarkModel
        // A header row is added above the bookmarks.
        val headerView = layoutInflater.inflate(R.layout.layout_view_default_bar, null)
        adapter.addHeaderView(headerView)
        // The bounds check drops positions outside allBookmarks, such as a stale position after
        // the list has changed.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (position >= 0 && position < bookmarkModel.allBookmarks.size) {
                val bookmark = bookmarkModel.allBookmarks[position]
                // In multi-select mode a tap toggles the entry in all selection collections at
                // once, keyed by id in positions and by object in the lists.
                if (bookmarkModel.isFiltering) {
                    if (bookmarkModel.positions.contains(bookmark.id)) {
                        bookmarkModel.positions.remove(bookmark.id)
                        if (bookmarkModel.selectedBookmarks.contains(bookmark)) bookmarkModel.selectedBookmarks.remove(
                            bookmark
                        )
                        if (bookmark.type != 0) {
                            bookmarkModel.removableBookmarks.remove(bookmark)
                        } else {
                            bookmarkModel.undeletableBookmarks.remove(bookmark)
                        }
                    } else {
                        bookmarkModel.positions.add(bookmark.id)
                        bookmarkModel.selectedBookmarks.add(bookmark)
                        if (bookmark.type != 0) {
                            bookmarkModel.removableBookmarks.add(bookmark)
                        } else {
                            bookmarkModel.undeletableBookmarks.add(bookmark)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    updateSelectionUi()
                } else {
                    // Outside multi-select mode, tapping a folder (type 0) opens it: it is pushed
                    // onto the stack and its contents are loaded. currentFolder and the title
                    // follow the new top.
                    if (bookmark.type == 0) {
                        bookmarkModel.folderStack.push(
                            Folder(
                                bookmark.id,
                                bookmark.level,
                                bookmark.father,
                                bookmark.self, bookmark.title
                            )
                        )
                        reloadBookmarks()
                    } else if (!bookmarkModel.folderStack.isEmpty()) {
                        val intent = Intent().apply {
                            putExtra("url", bookmark.url)
                            putExtra("fav", 3)
                            putExtra("data", bookmark)
                            putExtra(
                                "folder",
                                bookmarkModel.folderStack.peek() as Parcelable?
                            )
                        }
                        val activity = activity
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        }
                    }
                }
            }
            return@setOnItemClickListener Unit
        }
        // A long press starts multi-select mode with the pressed entry selected. It always returns
        // true, so the press is consumed even when multi-select mode is already on.
        adapter.setOnItemLongClickListener { _: BaseQuickAdapter<*, *>, _: View, p: Int ->
            if (bookmarkModel.isFiltering) {
                return@setOnItemLongClickListener true
            }
            if (p >= 0 && p < bookmarkModel.allBookmarks.size) {
                // 开启多选模式
                bookmarkModel.isFiltering = true
                val bookmark = bookmarkModel.allBookmarks[p]
                bookmarkModel.positions.add(bookmark.id)
                bookmarkModel.selectedBookmarks.add(bookmark)
                if (bookmark.type != 0) {
                    bookmarkModel.removableBookmarks.add(bookmark)
                } else {
                    bookmarkModel.undeletableBookmarks.add(bookmark)
                }
                adapter.notifyDataSetChanged()
                // 更新编辑布局显示
                updateEditUi()
                updateSelectionUi()
            }
            return@setOnItemLongClickListener true
        }
        // A WrapLinearLayoutManager is a LinearLayoutManager, so the casts in scrollToPosition and
        // the scroll listener hold.
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(
            requireContext()
        )
        binding.recyclerView.adapter = adapter
        //设置滚动监听
        binding.recyclerView.postDelayed({ addScrollListener() }, 500)
        val args = arguments
        if (args != null) {
            // An optional "folder" argument opens that folder instead of the default root, because
            // reloadBookmarks only pushes the root onto an empty stack.
            val folder = args.getParcelable<Folder?>("folder")
            if (folder != null) {
                bookmarkModel.folderStack.push(folder)
            }
            // An optional "data" bookmark is stored so the first reload scrolls to it;
            // onBookmarksReloaded clears it after use.
            val bookmark = args.getParcelable<Bookmark?>("data")
            if (bookmark != null) {
                bookmarkModel.currentBookmark = bookmark
            }
        }
        reloadBookmarks()
    }

    /**
     * 计划重新加载
     */
    private fun scheduleReload() {
        // The 300 ms delay sets the reload after the return from the other activity instead of
        // during it. Without a view, nothing is scheduled.
        if (isAdded && !isDetached && isViewReady) {
            binding.recyclerView.postDelayed({ this.reloadFromPost() }, 300)
        }
    }

    /**
     * 从POST里重新加载
     */
    private fun reloadFromPost() {
        // Goes through reloadBookmarks, so it skips when a reload is already running or the view
        // is gone.
        reloadBookmarks()
    }

    /**
     * 删除选中项
     */
    private fun deleteSelected() {
        // Shows the loading state until the removal callback arrives.
        setLoadingVisible(true)
        // The model removes the selection and calls onDeleted with a state code when it finishes.
        bookmarkModel.removeBookmarksByPhone(App.currentUserId()) { i: Int -> onDeleted(i) }
    }

    /**
     * 删除后刷新
     */
    private fun onDeleted(state: Int) {
        // The state code is not checked: the selected entries are always removed from the local
        // list, multi-select mode ends and the selection is cleared.
        setLoadingVisible(false)
        // removeAll matches entries by equals, the same way the selection lists are kept in sync.
        bookmarkModel.allBookmarks.removeAll(bookmarkModel.selectedBookmarks)
        bookmarkModel.isFiltering = false
        bookmarkModel.positions.clear()
        bookmarkModel.selectedBookmarks.clear()
        bookmarkModel.removableBookmarks.clear()
        bookmarkModel.undeletableBookmarks.clear()
        adapter.notifyDataSetChanged()
        //恢复编辑布局显示
        updateEditUi()
    }


    /**
     * 重新加载
     */
    private fun reloadBookmarks() {
        // isSelectionMode is set to true while a reload is running, so a second call made before
        // the result arrives is dropped instead of starting a second query.
        if (!isAdded || isDetached || !isViewReady) return
        if (bookmarkModel.isSelectionMode) return
        if (bookmarkModel.folderStack.empty()) {
            bookmarkModel.folderStack.push(
                Folder(
                    DefaultBookmarks.defaultBookmark.id,
                    DefaultBookmarks.defaultBookmark.level,
                    DefaultBookmarks.defaultBookmark.father,
                    DefaultBookmarks.defaultBookmark.self,
                    DefaultBookmarks.defaultBookmark.title
                )
            )
        }
        if (bookmarkModel.folderStack.isEmpty()) return
        val folder = bookmarkModel.folderStack.peek()
        // The host title follows the folder being loaded.
        historyActivity.updateFolderTitle(1, folder)
        Analytics.getInstance().logMessage("BOOKMARK - reload")
        // Records when this reload started; onResume compares it with the time stored under
        // "bookmarks_changed_time".
        bookmarkModel.lastTime = System.currentTimeMillis()
        bookmarkModel.isSelectionMode = true
        // Clears the end-of-list marker set by onMoreLoaded and resets the sort order, so paging
        // starts fresh for this folder.
        bookmarkModel.isSearching = false
        bookmarkModel.sortOrder = 0
        // Asks for the first page of the folder's children, meaning entries one level below it
        // whose father is its self. The offset is 0 and the size is pageSize.
        bookmarkModel.getBookmarkPageByLevel(
            App.currentUserId(),
            folder.level + 1,
            folder.self,
            0,
            bookmarkModel.pageSize
        )
            .observeOnce(this) { userBookmarks: List<Bookmark> -> onBookmarksReloaded(userBookmarks) }
    }

    /**
     * 重新加载后更新
     */
    private fun onBookmarksReloaded(userBookmarks: List<Bookmark>) {
        // Rebuilds the shared list: the previous end footer is removed, since this is a new first
        // page.
        bookmarkModel.allBookmarks.clear()
        adapter.removeAllFooterView()
        val bookmarks = ArrayList<Bookmark>()
        // Folders stay first, in the order the query returned them. Everything else is sorted by
        // time, newest first, and added after them. For example, [link t=5, folder A, link t=9]
        // becomes [A, link t=9, link t=5].
        for (bookmark in userBookmarks) {
            if (bookmark.type == 0) {
                bookmarkModel.allBookmarks.add(bookmark)
            } else {
                bookmarks.add(bookmark)
            }
        }
        if (bookmarks.size > 1) {
            bookmarks.sortWith(compareByDescending { it.time })
        }
        bookmarkModel.allBookmarks.addAll(bookmarks)
        // A reload always ends multi-select mode and drops the old selection, because the selected
        // entries may no longer be in the list.
        bookmarkModel.isFiltering = false
        bookmarkModel.positions.clear()
        bookmarkModel.selectedBookmarks.clear()
        bookmarkModel.removableBookmarks.clear()
        bookmarkModel.undeletableBookmarks.clear()
        adapter.notifyDataSetChanged()
        updateEditUi()
        var position = -1
        val bookmark: Bookmark? = bookmarkModel.currentBookmark
        if (bookmark != null) {
            // Finds the index of the bookmark given in the arguments. If the id appears more than
            // once, the last match wins.
            for (i in bookmarkModel.allBookmarks.indices) {
                if (bookmarkModel.allBookmarks[i].id == bookmark.id) {
                    position = i
                }
            }
            // Cleared after the first reload, so later reloads do not jump back to it.
            bookmarkModel.currentBookmark = null
        }
        if (position > -1) {
            val p: Int = position
            // The scroll is posted so it runs after the adapter has laid out the new rows;
            // scrollToPosition needs a visible row to measure.
            binding.recyclerView.postDelayed({ scrollToPosition(p) }, 100)
        }
        // Only set back to false once the result has been applied, which ends the guard against
        // concurrent reloads.
        bookmarkModel.isSelectionMode = false
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        if (!isAdded || isDetached || !isViewReady) return
        // isMultiSelect marks a page load in progress, isSelectionMode a reload in progress,
        // isSearching that the last page has been reached, and isFiltering multi-select mode. Any
        // one of them blocks a new page.
        if (bookmarkModel.isMultiSelect || bookmarkModel.isSelectionMode || bookmarkModel.isSearching || bookmarkModel.isFiltering) return
        // With an empty list there is no first page yet to continue from, so only reloadBookmarks
        // can start loading.
        if (bookmarkModel.allBookmarks.isEmpty() || bookmarkModel.folderStack.isEmpty()) return
        Analytics.getInstance().logMessage("BOOKMARK - load more")
        bookmarkModel.isMultiSelect = true
        val folder = bookmarkModel.folderStack.peek()
        if (folder != null) {
            // The offset is the number of entries already loaded. For example, with 40 entries and
            // a pageSize of 20, the next request covers 40 to 59.
            bookmarkModel.getBookmarkPageByLevel(
                App.currentUserId(),
                folder.level + 1,
                folder.self,
                bookmarkModel.allBookmarks.size,
                bookmarkModel.pageSize
            )
                .observeOnce(this) { userBookmarks: List<Bookmark> ->
                    onMoreLoaded(
                        userBookmarks
                    )
                }
        }
    }

    /**
     * 加载更多后更新
     */
    private fun onMoreLoaded(userBookmarks: List<Bookmark>) {
        // Each new page is sorted by time, newest first, within itself and then appended. Entries
        // from different pages are not sorted against each other, and folders in later pages are
        // not moved to the top.
        if (userBookmarks.isNotEmpty()) {
            val bookmarks = ArrayList<Bookmark>()
            for (bookmark in userBookmarks) {
                bookmarks.add(bookmark)
            }
            if (bookmarks.size > 1) {
                bookmarks.sortWith(compareByDescending { it.time })
            }
            bookmarkModel.allBookmarks.addAll(bookmarks)
            adapter.notifyDataSetChanged()
        }
        // A page shorter than pageSize is taken as the last one: isSearching stops further loads,
        // and an end footer is shown until the next reload removes it. If the list size is an
        // exact multiple of pageSize, one more request is made and returns empty.
        if (userBookmarks.size < bookmarkModel.pageSize) {
            bookmarkModel.isSearching = true
            @SuppressLint("InflateParams") val endView = layoutInflater.inflate(R.layout.layout_view_bookmark_end, null)
            adapter.addFooterView(endView)
        }
        updateEditUi()
        // Cleared last, so another loadMore can only start after this page has been applied.
        bookmarkModel.isMultiSelect = false
    }


    /**
     * Called through the lazy historyActivity property; calling it before the fragment is attached
     * to an activity throws.
     */
    private fun castHistoryActivity(): BookmarkHistoryActivity {
        return activity as BookmarkHistoryActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is logged through ErrorReporter before it is handled.
        ErrorReporter.logFragment(this)
        when (requestCode) {
            // Handles the target folder chosen in FolderTreeActivity. The result must carry a
            // SelectFolderExtra under "extra" with a folder, or the !! throws
            // NullPointerException.
            12011 -> if (resultCode == Activity.RESULT_OK) {
                val folder = data?.getParcelableExtra<SelectFolderExtra>("extra")?.folder
                // The move changes selectedBookmarks in place, then the reload replaces the list
                // and clears the selection.
                moveBookmarksTo(folder!!)
                val activity = activity
                if (activity != null) {
                    ToastCenter.showByResId(
                        activity, R.string.toast_move_all_ok
                    )
                }
                scheduleReload()
            }

            // Results with any code other than RESULT_OK are ignored, so a cancelled screen leaves
            // the list as it is.
            12014 -> if (resultCode == Activity.RESULT_OK) {
                scheduleReload()
            }

            12015, 12013 -> if (resultCode == Activity.RESULT_OK) {
                scheduleReload()
            }
        }
    }


    /**
     * Returns true when the fragment handled the request itself, and false to let the caller go
     * on. The checks run in order: first leave multi-select mode, then go up to the parent folder.
     */
    override fun isAvailable(): Boolean {
        if (bookmarkModel.isFiltering) {
            exitSelectionMode()
            return true
        } else {
            // With only one folder on the stack and it not the default root, such as a folder
            // passed in as an argument, its parent is looked up from the database instead of the
            // stack.
            if (bookmarkModel.folderStack.size == 1) {
                val folder = bookmarkModel.folderStack.peek()
                if (folder.id != DefaultBookmarks.defaultBookmark.id) {
                    // Posted so the lookup starts after the current call has returned true.
                    binding.recyclerView.post { navigateUpDelayed() }
                    return true
                }
            } else if (bookmarkModel.folderStack.size > 1) {
                // With a deeper stack, going up is just popping the top folder and loading the one
                // below it.
                bookmarkModel.folderStack.pop()
                reloadBookmarks()
                return true
            }
        }
        return false
    }


    private fun navigateUpDelayed() {
        if (!isAdded || isDetached || !isViewReady) return
        navigateUp()
    }

    /**
     * Pops the current folder and looks up its parent: one level higher (level - 1) with self
     * equal to the current folder's father.
     */
    private fun navigateUp() {
        if (bookmarkModel.folderStack.isEmpty()) return
        val folder = bookmarkModel.folderStack.pop()
        bookmarkModel.findBookmarkBySelf(App.currentUserId(), folder.level - 1, folder.father)
            .observeOnce(this) { bookmark: Bookmark? -> onParentLoaded(bookmark) }
    }

    /**
     * 父文件夹加载后
     */
    private fun onParentLoaded(bookmark: Bookmark?) {
        // If the parent is found it becomes the new top of the stack. If not, the stack is left
        // empty and reloadBookmarks falls back to the default root.
        if (bookmark != null) {
            bookmarkModel.folderStack.push(
                Folder(
                    bookmark.id,
                    bookmark.level,
                    bookmark.father,
                    bookmark.self,
                    bookmark.title
                )
            )
        }
        reloadBookmarks()
    }


    override fun onResume() {
        super.onResume()
        // A missing key reads as 0. The list reloads only when the stored change time is later
        // than the start of the last reload.
        val time = MMKV.defaultMMKV().getLong("bookmarks_changed_time", 0)
        if (time > bookmarkModel.lastTime) {
            reloadBookmarks()
        }
    }


    /**
     * 移动选中项到目标文件夹
     */
    private fun moveBookmarksTo(folder: Folder) {
        // Builds two records for each moved entry: one with the old father and level and flag
        // value 1, then one with the new values and flag value 0. Both go to the host in one
        // batch.
        val dataList = ArrayList<DBookmark>()
        for (bookmark in bookmarkModel.selectedBookmarks) {
            // Entries already in the target folder are skipped, so they get no records and no
            // update.
            if (bookmark.father != folder.self) {
                dataList.add(
                    DBookmark(
                        bookmark.self,
                        bookmark.father,
                        bookmark.level,
                        bookmark.type,
                        bookmark.title,
                        bookmark.url,
                        1,
                        DateUtils.getCurrentDate().toInt(),
                        DateUtils.getCurrentTime()
                    )
                )
                // The entry is changed in place. It moves one level below the target folder; for
                // example, a target at level 1 puts it at level 2. Its date and time become the
                // current ones.
                bookmark.father = folder.self
                bookmark.level = folder.level + 1
                bookmark.date = DateUtils.getCurrentDate()
                bookmark.time = DateUtils.getCurrentTime()
                // The local update is issued before the second record is built, so that record
                // holds the new father, level and time.
                bookmarkModel.updateBookmark(bookmark)
                dataList.add(
                    DBookmark(
                        bookmark.self,
                        bookmark.father,
                        bookmark.level,
                        bookmark.type,
                        bookmark.title,
                        bookmark.url,
                        0,
                        DateUtils.getCurrentDate().toInt(),
                        DateUtils.getCurrentTime()
                    )
                )
            }
        }
        // The host receives every record from the batch, including the old and new pair for each
        // moved entry.
        historyActivity.insertBookmarks(dataList)
    }

}
