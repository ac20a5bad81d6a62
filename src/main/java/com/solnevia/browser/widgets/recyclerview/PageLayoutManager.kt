/*
 * Lays out every adapter item as a horizontally centred card whose bottom edge follows one
 * vertical scroll offset, so the cards stack in half-height steps and slide together as the user
 * scrolls. onLayoutChildren scraps all views, resets the derived sizes and calls layoutPages,
 * which first measures item 0 in measureContent to get the scroll range and clamp scrollOffset,
 * then places every item in layoutItems. scrollVerticallyBy moves scrollOffset, clamps it and lays
 * every item out again, so scrollOffset is the only state carried between passes.
 */
package com.solnevia.browser.widgets.recyclerview

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import v4.TabManager

class PageLayoutManager() : RecyclerView.LayoutManager() {

    /**
     * Height of the whole stack: item 0's height plus half a height for each further item, set in
     * measureContent.
     */
    private var totalHeight: Int = 0
    private var childExtent: Int = 0
    private var firstVisibleOffset = 0
    private var lastVisibleOffset = 0
    private val overlap = lazy {
        0
    }

    private val spacing = lazy {
        0
    }

    /**
     * Added to each item's base bottom edge; kept in 0..maxScrollOffset and not cleared by
     * resetLayoutState, so it survives relayouts.
     */
    private var scrollOffset = 0
        private set(value) {
            field = value
        }

    private var maxScrollOffset = 0
        private set(value) {
            field = value
        }

    private var layoutMode = LAYOUT_MODE_PAGES

    override fun isAutoMeasureEnabled() = true

    private fun layoutItems(recycler: RecyclerView.Recycler, state: RecyclerView.State, offset: Int) {
        if (state.itemCount <= 0 || state.isPreLayout) return

        TabManager.currentOffset = offset

        val totalItems = itemCount
        val lastIndex = totalItems - 1

        // Every item is fetched and added on each pass, not only the visible ones.
        for (i in 0 until totalItems) {
            val view = recycler.getViewForPosition(i)
            measureChildWithMargins(view, 0, 0)
            addView(view)

            val childWidth = getDecoratedMeasuredWidth(view)
            val childHeight = getDecoratedMeasuredHeight(view)
            val decorRect = Rect()
            calculateItemDecorationsForChild(view, decorRect)

            val left = (width - childWidth) / 2

            // Bottom edge depends on the item's place relative to the last item,
            // never lower than stacking the items in half-height steps
            val maxVisibleItems = 2
            // Example with height 400, zero spacing and overlap, four items and offset 300: item 0
            // caps at 400, item 1 at 600, items 2 and 3 both land at 700, so items collapse onto
            // offset plus height until their own cap is reached.
            val bottom = when {
                // When the lower bound exceeds the cap, the cap wins because coerceAtMost runs
                // last; item 0 therefore always ends at its own height.
                lastIndex <= 1 -> {
                    // One or two items: spread by the spacing, at least one overlap step apart
                    val top = offset + childHeight + spacing() * i

                    top
                        .coerceAtLeast(overlap() * i + childHeight)
                        .coerceAtMost(childHeight / maxVisibleItems * i + childHeight)
                }

                // With spacing and overlap both zero, this branch and the next give the same
                // result as the else branch.
                i == lastIndex -> {
                    val top = (offset + childHeight)

                    (top + (overlap() + spacing()))
                        .coerceAtMost(childHeight / maxVisibleItems * i + childHeight)
                }

                i == lastIndex - 1 -> {
                    val top = offset + childHeight

                    (top + overlap())
                        .coerceAtMost(childHeight / maxVisibleItems * i + childHeight)
                }

                else -> {
                    val top = offset + childHeight

                    (top)
                        .coerceAtMost(childHeight / maxVisibleItems * i + childHeight)
                }
            }

            layoutDecoratedWithMargins(
                view,
                left,
                bottom - childHeight,
                left + childWidth,
                bottom
            )
        }
    }

    private fun layoutPages(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (layoutMode != LAYOUT_MODE_PAGES) return
        measureContent(recycler, state)
        layoutItems(recycler, state, scrollOffset)
    }

    private fun measureContent(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Only item 0 is measured, so every item is taken to have its height.
        val view = recycler.getViewForPosition(0)
        measureChildWithMargins(view, 0, 0)

        val childWidth = getDecoratedMeasuredWidth(view)
        val childHeight = getDecoratedMeasuredHeight(view)

        val decorRect = Rect()
        calculateItemDecorationsForChild(view, decorRect)

        // Total height based on children offsets
        totalHeight = childHeight + ((itemCount - 1) * childHeight / 2)

        if (itemCount > 2) {
            childExtent = childHeight +
                    spacing() +
                    overlap()
        } else {
            // Up to two items
            childExtent = childHeight + ((itemCount - 1) * spacing())
        }

        // Four items of height 400 give totalHeight 1000 and childExtent 400, so maxScrollOffset
        // is 600; one item gives 0, which blocks scrolling.
        maxScrollOffset = totalHeight - childExtent

        // Clamp scrollOffset
        if (scrollOffset <= 0) {
            scrollOffset = 0
        } else if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset
        }
    }

    private fun spacing(): Int {
        return spacing.value
    }


    private fun overlap(): Int {
        return overlap.value
    }

    /**
     * scrollOffset and maxScrollOffset are left as they are; measureContent recomputes the maximum
     * right after.
     */
    private fun resetLayoutState() {
        totalHeight = 0
        childExtent = 0
        firstVisibleOffset = 0
        lastVisibleOffset = 0
    }

    override fun canScrollVertically() = layoutMode == LAYOUT_MODE_PAGES

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)

        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        // A pre-layout pass with nothing attached has nothing to animate, so it is skipped.
        if (childCount == 0 && state.isPreLayout) {
            return
        }

        resetLayoutState()
        detachAndScrapAttachedViews(recycler)
        layoutPages(recycler, state)
    }

    override fun findViewByPosition(position: Int): View? {
        val childCount = childCount
        if (childCount == 0) return null

        val firstChild = getChildAt(0)!!
        val firstPosition = getPosition(firstChild)
        // Assumes children are attached in adapter order starting at the first child's position;
        // the super call covers any other order.
        val index = position - firstPosition

        if (index in 0..<childCount) {
            val candidate = getChildAt(index)!!
            if (getPosition(candidate) == position) {
                return candidate
            }
        }
        return super.findViewByPosition(position)
    }

    override fun scrollToPosition(position: Int) {
        if (layoutMode != LAYOUT_MODE_PAGES) return

        // Example: five items, spacing 20, position 1 gives 80. The value is not clamped here; the
        // next measureContent clamps it.
        scrollOffset = if (spacing() != 0) {
            (itemCount - position) * spacing()
        } else {
            scrollOffset
        }

    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // do not scroll beyond bounds
        var unconsumed = dy

        // Positive dy lowers the offset. Example: offset 100, maximum 600, dy 30 gives 70 and
        // returns 30; dy 150 would give -50, which is set to 0 and returns 0.
        if (scrollOffset <= maxScrollOffset) {
            scrollOffset -= dy    // layout changes are reversed from direction of scroll
        }

        if (scrollOffset <= 0) {
            scrollOffset = 0
            unconsumed = 0
        } else if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset
            unconsumed = 0
        }

        detachAndScrapAttachedViews(recycler)
        layoutItems(recycler, state, scrollOffset)
        // Returns the full dy while the offset stays inside the range and 0 when it was clamped at
        // either end.
        return unconsumed
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // recyclerView must be non-null or the !! throws.
        val smoothScroller = object : LinearSmoothScroller(recyclerView!!.context) {
            private val MILLISECONDS_PER_INCH = 150f
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // At 480 dpi this is 150 / 480 = 0.3125 ms per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object {
        private const val LAYOUT_MODE_PAGES = 1
    }
}
