/*
 * Reserves space for group headers in a RecyclerView and paints them, holding the current group's
 * header at the top while scrolling. getItemOffsets uses isGroupStart, which compares neighbouring
 * names from GroupProvider, to give headerHeight to each group's first item and dividerHeight to
 * the rest. onDrawOver then paints one header per run of equal names among the visible children.
 * Colours and sizes are read once in init.
 */
package com.solnevia.browser.bookmark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import kotlin.math.max

class StickyDecoration(
    context: Context?,
    isDarkMode: Boolean,
    private val callback: GroupProvider
) : RecyclerView.ItemDecoration() {

    /**
     * Supplies the group name for an adapter position; adjacent positions with equal names belong
     * to one group.
     */
    interface GroupProvider {
        fun getGroupName(position: Int): String
    }

    private val headerPaint = Paint()
    private val linePaint = Paint()
    private val textPaint = TextPaint()
    private var textX = 0f
    private var headerHeight = 0
    private var dividerHeight = 0
    private var lineInset = 0

    init {
        // A null context fails here, so callers must pass one despite the nullable parameter.
        headerPaint.color = ContextCompat.getColor(context!!, R.color.collects_group_header_bg)
        linePaint.color = if (isDarkMode) {
            ContextCompat.getColor(context, R.color.divider_dark)
        } else {
            ContextCompat.getColor(context, R.color.divider_light)
        }
        textPaint.typeface = Typeface.DEFAULT
        textPaint.isFakeBoldText = false
        textPaint.isAntiAlias = true
        textPaint.textSize = context.resources.getDimension(R.dimen.collects_group_header_text_size)
        if (isDarkMode) {
            textPaint.color = ContextCompat.getColor(context, R.color.collects_group_header_text_dark)
        } else {
            textPaint.color = ContextCompat.getColor(context, R.color.collects_group_header_text)
        }
        textPaint.textAlign = Paint.Align.LEFT
        // textX stays a float from getDimension and is used as the absolute x of the header text.
        // The heights and inset are rounded to whole pixels.
        textX = context.resources.getDimension(R.dimen.collects_group_header_text_x)
        headerHeight = context.resources.getDimensionPixelSize(R.dimen.collects_group_header_height)
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.collects_item_divider_height)
        lineInset = context.resources.getDimensionPixelSize(R.dimen.collects_item_divider_line_inset)
    }

    /**
     * Position 0 always starts a group; any other position starts one when its name differs from
     * the name before it.
     */
    private fun isGroupStart(pos: Int): Boolean {
        if (pos == 0) {
            return true
        }
        val preGroupName = callback.getGroupName(pos - 1)
        val groupName = callback.getGroupName(pos)
        return preGroupName != groupName
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val groupName = callback.getGroupName(position)
        // Blank-named items get no offset, so they sit flush against the item above.
        if (groupName.isBlank()) {
            return
        }
        if (position == 0) {
            outRect.top = headerHeight
        } else {
            if (isGroupStart(position)) {
                outRect.top = headerHeight
            } else {
                outRect.top = dividerHeight
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        var preGroupName: String? = null
        val itemCount = parent.adapter?.itemCount
        val paddingStart = parent.left + parent.paddingStart
        val paddingEnd = parent.right - parent.paddingEnd
        for (index in 0 until childCount) {
            val childView = parent.getChildAt(index)
            val pos = parent.getChildAdapterPosition(childView)
            var groupName = callback.getGroupName(pos)
            val curGroupName = callback.getGroupName(pos)
            // Only the first child of each run of equal names draws a header. Later children and
            // empty names are skipped, but preGroupName still advances.
            if (curGroupName.isEmpty() || curGroupName == preGroupName || groupName.isEmpty()) {
                preGroupName = curGroupName
                continue
            }
            val bottomOfChild = childView.bottom
            // Clamping keeps the header's bottom edge at least headerHeight down, pinning it at
            // the top. For example, with headerHeight 40, a child top of -30 and a bottom of 20,
            // top is 40. If the next group follows, it becomes 20, and the header spans -20 to 20.
            var top = max(headerHeight, childView.top).toFloat()
            // When the next item starts another group, the header is pushed up with this item's bottom
            if (pos + 1 < itemCount!!) {
                val nextGroupName = callback.getGroupName(pos + 1)
                if (nextGroupName != curGroupName && bottomOfChild < top) {
                    top = bottomOfChild.toFloat()
                }
            }
            val headerRect = Rect(
                paddingStart,
                top.toInt() - headerHeight,
                paddingEnd,
                top.toInt()
            )
            c.drawRect(headerRect, headerPaint)
            // Covers the same vertical span as the header but stops lineInset short of the right
            // edge, so only that right strip keeps headerPaint.
            val lineRect = Rect(
                paddingStart,
                top.toInt() - headerHeight,
                paddingEnd - lineInset,
                top.toInt()
            )
            c.drawRect(lineRect, linePaint)
            val fontMetricsInt = textPaint.fontMetrics
            // Centres the text vertically: with header top 0, bottom 40, font top -30 and bottom
            // 8, the baseline is (40 + 0 - 8 + 30) / 2 = 31.
            val baseLine =
                ((headerRect.bottom + headerRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2).toFloat()
            textPaint.textAlign = Paint.Align.LEFT
            c.drawText(groupName, textX, baseLine, textPaint)
            preGroupName = curGroupName
        }
    }

}
