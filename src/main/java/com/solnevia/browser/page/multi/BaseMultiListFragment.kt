/*
 * Shows pages as a two-column grid of cards inside a parent MultiPageFragment, and subclasses
 * supply the pages, the adapter and the tab count. initViews builds the adapter, wires taps, drag
 * and swipe, then posts a delayed reload that fills the list and scrolls to the active page. The
 * view model holds the shared state: the page list, the checked pages, the edit flag and the page
 * captured when a swipe starts. Each public method returns early unless the fragment is added and
 * its view is ready, then changes those lists and notifies the adapter. Removals go to
 * onPagesRemoved and to the parent, which closes the pages.
 */
package com.solnevia.browser.page.multi

import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentMultiListBinding
import com.solnevia.browser.parcelable.Page
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import app.pages.PageManager
import app.util3.DensityUtils

abstract class BaseMultiListFragment : BaseFragment<FragmentMultiListBinding>(R.layout.fragment_multi_list) {
    /**
     * Lazy, so parentFragment is read on first use rather than at construction; the cast in
     * getParentMultiPage throws if the parent is not a MultiPageFragment.
     */
    protected val multiPageFragment by lazy { getParentMultiPage(this) }
    protected val viewModel by viewModels<NormalFragmentModel>()
    protected lateinit var adapter: BaseMultiPageAdapter
    /**
     * Wait before the first reload after the views are built; subclasses may override it.
     */
    protected open val delayMillis: Long = 300L

    /**
     * Called by reload; the result is copied into viewModel.pages, replacing what was there.
     */
    protected abstract fun loadPages(): List<Page>

    protected abstract fun updateTitleCount()

    /**
     * The code here only changes viewModel.pages and viewModel.checkedPages and then notifies the
     * adapter, so the returned adapter has to hold those same lists.
     */
    protected abstract fun createAdapter(pageWidth: Int): BaseMultiPageAdapter

    protected open fun setupTitle() {
    }

    override fun createBinding(view: View): FragmentMultiListBinding {
        return FragmentMultiListBinding.bind(view)
    }

    override fun initViews() {
        setupTitle()
        // Half the screen width after a 20 dp margin: with a 1080 px screen and a dp2px result of
        // 60, each column gets (1080 - 60) / 2 = 510 px.
        val width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20f)) / 2
        adapter = createAdapter(width)
        // Only taps on these two child views reach the listener below.
        adapter.addChildClickViewIds(R.id.rlClose, R.id.item)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item -> {
                    // The position can be out of range after a removal; getOrNull turns that into
                    // a no-op.
                    val page = viewModel.pages.getOrNull(position) ?: return@setOnItemChildClickListener
                    if (viewModel.editMode) {
                        // Toggles the page's checked state, redraws every item so its checkbox
                        // follows, and shows the new checked count in the parent title.
                        if (viewModel.checkedPages.contains(page)) viewModel.checkedPages.remove(page) else viewModel.checkedPages.add(page)
                        adapter.notifyDataSetChanged()
                        multiPageFragment.setTitleCount(viewModel.checkedPages.size)
                    } else {
                        multiPageFragment.openPage(page.uuid)
                    }
                }
                // The close button does nothing while in edit mode.
                R.id.rlClose -> if (!viewModel.editMode) removePage(position)
            }
        }
        adapter.draggableModule.isSwipeEnabled = true
        adapter.draggableModule.isDragEnabled = true
        // swipe to the left and to the right
        adapter.draggableModule.itemTouchHelperCallback.setSwipeMoveFlags(48)
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) = Unit
            // Each step of a drag is passed to PageManager.movePage with the adapter positions.
            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) = movePage(from, to)
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) = Unit
        })
        adapter.draggableModule.setOnItemSwipeListener(object : OnItemSwipeListener {
            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // The page under the finger is stored here; removeSelectedPage later acts on this
                // page rather than looking it up by position.
                if (pos in viewModel.pages.indices) {
                    viewModel.activePage = viewModel.pages[pos]
                }
            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) = Unit
            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) = removeSelectedPage(pos)
            override fun onItemSwipeMoving(canvas: Canvas, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isCurrentlyActive: Boolean) = Unit
        })
        // Two spans, to match the half-width cells computed above.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        // Delayed first load; refreshWhenReady checks the fragment state again because the view
        // may have gone by then.
        binding.recyclerView.postDelayed({ refreshWhenReady() }, delayMillis)
    }

    /**
     * Clears the checked pages, reloads the list, reapplies the dark flag, refreshes the empty
     * view and the count, then scrolls to the active page after 300 ms.
     */
    fun reload() {
        if (!isAdded || isDetached || !isViewReady) return
        viewModel.checkedPages.clear()
        viewModel.pages.clear()
        viewModel.pages.addAll(loadPages())
        // The theme may have changed since the adapter was built.
        adapter.isDark = isDarkMode
        adapter.notifyDataSetChanged()
        updateEmptyView()
        updateTitleCount()
        binding.recyclerView.postDelayed({ scrollToActive() }, 300L)
    }

    /**
     * The base class always keeps the empty-state layout hidden.
     */
    protected open fun updateEmptyView() {
        binding.firstLinearLayout.visibility = View.INVISIBLE
    }

    fun enterEditMode() {
        if (!isAdded || isDetached || !isViewReady) return
        viewModel.editMode = true
        adapter.isEditing = viewModel.editMode
        viewModel.checkedPages.clear()
        adapter.notifyDataSetChanged()
        // The checked list was just cleared, so the title count is reset to 0.
        multiPageFragment.setTitleCount(viewModel.checkedPages.size)
    }

    fun exitEditMode() {
        if (!isAdded || isDetached || !isViewReady) return
        viewModel.editMode = false
        adapter.isEditing = viewModel.editMode
        viewModel.checkedPages.clear()
        adapter.notifyDataSetChanged()
    }

    fun selectAll() {
        if (!isAdded || isDetached || !isViewReady) return
        viewModel.checkedPages.clear()
        viewModel.checkedPages.addAll(viewModel.pages)
        adapter.notifyDataSetChanged()
        multiPageFragment.setTitleCount(viewModel.checkedPages.size)
    }

    fun clearAll() {
        if (!isAdded || isDetached || !isViewReady) return
        // Subclasses get a copy of the list before it is cleared; the parent is not asked to close
        // pages here.
        onPagesRemoved(viewModel.pages.toList())
        viewModel.checkedPages.clear()
        viewModel.pages.clear()
        adapter.notifyDataSetChanged()
        updateEmptyView()
    }

    fun deleteSelectedPages() {
        if (!isAdded || isDetached || !isViewReady) return
        // When every page is checked, the parent's deleteSelected handles the whole deletion and
        // nothing is removed here.
        if (viewModel.pages.isNotEmpty() && viewModel.checkedPages.size >= viewModel.pages.size) {
            multiPageFragment.deleteSelected()
            return
        }
        // A single checked page goes through removePage, which also moves the active mark; if the
        // page is no longer listed, indexOf gives -1 and removePage returns at once.
        if (viewModel.checkedPages.size == 1) {
            val position = viewModel.pages.indexOf(viewModel.checkedPages[0])
            viewModel.checkedPages.clear()
            removePage(position)
        } else {
            onPagesRemoved(viewModel.checkedPages.toList())
            // The uuids are collected before checkedPages is cleared, and pages are matched by
            // uuid.
            val uuids = viewModel.checkedPages.map { it.uuid }.toMutableList()
            viewModel.checkedPages.clear()
            var removeActive = false
            val iterator = viewModel.pages.iterator()
            while (iterator.hasNext()) {
                val page = iterator.next()
                if (uuids.contains(page.uuid)) {
                    if (page.active) removeActive = true
                    iterator.remove()
                }
            }
            // If the active page was among those removed, the first remaining page becomes active.
            if (removeActive && viewModel.pages.isNotEmpty()) viewModel.pages[0].active = true
            adapter.notifyDataSetChanged()
            updateEmptyView()
            multiPageFragment.closePages(uuids)
            updateTitleCount()
            // With fewer than two pages left, the parent opens the active page.
            if (viewModel.pages.size < 2) multiPageFragment.openActivePage()
        }
    }

    /**
     * Hook for subclasses; it runs before the parent closes the pages.
     */
    protected open fun onPagesRemoved(pages: List<Page>) {
    }

    private fun movePage(from: Int, to: Int) {
        PageManager.movePage(from, to)
    }

    /**
     * Removes the page at a position: it updates the list, runs the removal animation, reports the
     * page, and asks the parent to close it. If the removed page was active and two or more pages
     * remain, the index from adjustIndexAfterRemove gets the active mark, but only when that index
     * is in range.
     */
    private fun removePage(position: Int) {
        if (position !in viewModel.pages.indices) return
        val page = viewModel.pages[position]
        viewModel.pages.removeAt(position)
        adapter.notifyItemRemoved(position)
        onPagesRemoved(listOf(page))
        multiPageFragment.closePage(page.uuid)
        updateTitleCount()
        if (viewModel.pages.size < 2) {
            multiPageFragment.openActivePage()
        } else if (page.active) {
            val index = PageManager.adjustIndexAfterRemove(position, viewModel.pages.size)
            if (index in viewModel.pages.indices) {
                viewModel.pages[index].active = true
                adapter.notifyItemChanged(index)
            }
        }
        updateEmptyView()
    }

    /**
     * Acts on the page stored at swipe start, using the swiped position only to pick the next
     * active page; if nothing was stored, only the empty view is refreshed.
     */
    private fun removeSelectedPage(position: Int) {
        viewModel.activePage?.let { page ->
            onPagesRemoved(listOf(page))
            multiPageFragment.closePage(page.uuid)
            updateTitleCount()
            if (viewModel.pages.size < 2) {
                multiPageFragment.openActivePage()
            } else if (page.active) {
                val index = PageManager.adjustIndexAfterRemove(position, viewModel.pages.size)
                if (index in viewModel.pages.indices) {
                    viewModel.pages[index].active = true
                    adapter.notifyItemChanged(index)
                }
            }
        }
        updateEmptyView()
    }

    /**
     * For the active page, row is its grid row and tail is 4 for left-column positions and 3 for
     * right-column ones. With 10 pages, position 4 gives row 2 and tail 4; since 4 <= 9 - 4, a
     * card that is partly off screen is scrolled by two item heights. Position 7 gives tail 3 and
     * 7 > 6, so the grid scrolls straight to it.
     */
    private fun scrollToActive() {
        if (!isAdded || isDetached || !isViewReady || viewModel.pages.isEmpty()) return
        viewModel.pages.forEachIndexed { position, page ->
            if (page.active) {
                val row = position / 2
                val tail = if ((position + 1) % 2 == 1) 4 else 3
                // near the end of the list a plain scroll to the item is enough
                if (position <= viewModel.pages.lastIndex - tail) {
                    val layoutManager = binding.recyclerView.layoutManager
                    if (layoutManager != null) {
                        // initViews always installs a GridLayoutManager, so the cast holds.
                        val gridLayoutManager = layoutManager as GridLayoutManager
                        val target = gridLayoutManager.findViewByPosition(position)
                        if (target != null && (target.top < 0 || target.bottom > binding.recyclerView.height)) {
                            val visible = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition())
                            if (visible != null) {
                                // Scrolls by the row count times the height of the first visible
                                // item.
                                binding.recyclerView.smoothScrollBy(0, row * visible.height)
                            }
                        }
                    }
                } else {
                    binding.recyclerView.smoothScrollToPosition(position)
                }
            }
        }
    }

    /**
     * Runs from the delayed post, so the fragment state is checked again before reloading.
     */
    private fun refreshWhenReady() {
        if (!isAdded || isDetached || !isViewReady) return
        reload()
    }

    /**
     * Throws if the parent is missing or is not a MultiPageFragment.
     */
    private fun getParentMultiPage(fragment: Fragment): MultiPageFragment {
        return fragment.parentFragment as MultiPageFragment
    }
}
