package com.solnevia.browser.widgets.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The reading list. Each item is a page: the current page is the first visible item, and
 * listeners hear the scroll state (0 idle, 1 dragging, 2 settling) and each change of page.
 */
class LgRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnPageChangeListener {
        fun onPageScrollStateChanged(state: Int) {}

        fun onPageSelected(position: Int) {}
    }

    private val pageListeners = mutableListOf<OnPageChangeListener>()
    private var selectedPage = NO_POSITION

    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        pageListeners.add(listener)
    }

    fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        pageListeners.remove(listener)
    }

    var currentItem: Int
        get() {
            val manager = layoutManager as? LinearLayoutManager ?: return 0
            val position = manager.findFirstVisibleItemPosition()
            return if (position == NO_POSITION) 0 else position
        }
        set(value) {
            scrollToPosition(value)
        }

    /**
     * Reads the current page again and tells the listeners when it changed.
     */
    fun refreshState() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        val position = manager.findFirstVisibleItemPosition()
        if (position != NO_POSITION && position != selectedPage) {
            selectedPage = position
            pageListeners.toList().forEach { it.onPageSelected(position) }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        pageListeners.toList().forEach { it.onPageScrollStateChanged(state) }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        refreshState()
    }
}
