/*
 * Draws sticky group headers over a RecyclerView, with groups defined by the names that
 * GroupNameProvider returns. getItemOffsets reserves header space above the first item of each
 * group and a smaller gap above the other items. onDrawOver paints a white band with a coloured
 * left strip and the group name for the first visible child of each group. It pins that band to
 * the top and pushes it up as the group's last child scrolls away.
 */
package com.solnevia.browser.download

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

class DownloadTaskDecoration(context: Context, private var decorationCallback: GroupNameProvider) : RecyclerView.ItemDecoration() {

    private var backgroundPaint: Paint = Paint()

    private var dividerPaint: Paint = Paint()

    private var textPaint: TextPaint = TextPaint()

    private var textStartX: Float = 0F

    private var headerHeight: Int = 0

    private var itemOffset: Int = 0

    private var accentWidth: Int = 0

    /**
     * Position 0 always starts a group. Any other position starts one when its name differs from
     * the one before it.
     */
    private fun isGroupStart(pos: Int): Boolean {
        return pos == 0 || decorationCallback.getGroupName(pos - 1) != decorationCallback.getGroupName(pos)
    }

    init {
        dividerPaint.color = ContextCompat.getColor(context, R.color.scrim)
        backgroundPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.typeface = Typeface.DEFAULT
        textPaint.isFakeBoldText = false
        textPaint.isAntiAlias = true
        textPaint.textSize = context.resources.getDimension(R.dimen.font_size_title)
        textPaint.color = ContextCompat.getColor(context, R.color.font_color_blue_02)
        textPaint.textAlign = Paint.Align.LEFT
        
        // Used directly as the canvas x of the header text, without adding the RecyclerView's left
        // edge.
        textStartX = context.resources.getDimension(R.dimen.spaceXL2)

        headerHeight = context.resources.getDimensionPixelSize(R.dimen.item_header_height)

        itemOffset = context.resources.getDimensionPixelSize(R.dimen.item_offset)

        // This divider-height dimension is used as the width of the accent strip at the left of
        // each header.
        accentWidth = context.resources.getDimensionPixelSize(R.dimen.item_divider_height)

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val groupName = decorationCallback.getGroupName(position)
        // Items with a blank group name keep the offsets set by super and get no header space.
        if (groupName.isBlank()) {
            return
        }
        if (position == 0 || isGroupStart(position)) {
            outRect.top = headerHeight
        } else {
            outRect.top = itemOffset
        }

    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount

        // This resets every frame, so the first visible child of each group draws a header even
        // when it is not the group's first item; that is what makes the header sticky.
        var previousGroup = ""
        val totalSize = parent.adapter?.itemCount
        val rectLeft = parent.left + parent.paddingStart
        val rectRight = parent.right - parent.paddingEnd
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            val realName = decorationCallback.getGroupName(pos)
            val groupName = decorationCallback.getGroupName(pos)
            if (groupName.isEmpty() || groupName == previousGroup || realName.isEmpty()) {
                previousGroup = groupName
                continue
            }
            previousGroup = groupName
            val bottom = child.bottom
            // With headerHeight 40: a child at top -20 gives 40, so the header covers 0..40; a
            // child at top 100 gives 100, so the header sits at 60..100.
            var topValue = headerHeight.coerceAtLeast(child.top).toFloat()
            val nextChildPos = pos + 1
            // When the next item is in another group and this child's bottom is above the pinned
            // line (say bottom 25 < 40), the header moves to -15..25 and slides out.
            if (nextChildPos < totalSize!! && groupName != decorationCallback.getGroupName(nextChildPos) && bottom.toFloat() < topValue) {
                topValue = bottom.toFloat()
            }
            val rect = Rect(rectLeft, topValue.toInt() - headerHeight, rectRight, topValue.toInt())
            c.drawRect(rect, backgroundPaint)
            val accentRect = Rect(rectLeft, topValue.toInt() - headerHeight, rectLeft + accentWidth, topValue.toInt())
            c.drawRect(accentRect, dividerPaint)
            val fontMetrics = textPaint.fontMetrics
            // Centres the text vertically: for a rect 0..40 with font top -30 and bottom 8, the
            // baseline is (40 + 0 - 8 + 30) / 2 = 31.
            val baseLineY = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2
            textPaint.textAlign = Paint.Align.LEFT
            c.drawText(realName, textStartX, baseLineY, textPaint)
        }
    }

    /**
     * Items next to each other with equal names form one group; an empty name means the item gets
     * no header.
     */
    interface GroupNameProvider {
        fun getGroupName(position: Int): String
    }
}
