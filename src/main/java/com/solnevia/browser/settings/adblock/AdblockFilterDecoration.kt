/*
 * Draws section headers over an adblock filter list, where a TypeProvider maps each adapter
 * position to a type and only types 0 and 1 are decorated. getItemOffsets reserves headerHeight
 * above the first item of each run of equal types and itemOffset above the rest. onDrawOver paints
 * a band with a left accent strip and a label into that space. The band stays at the top while its
 * section scrolls and is pushed up by the next section.
 */
package com.solnevia.browser.settings.adblock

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

class AdblockFilterDecoration(
    context: Context,
    private val callback: TypeProvider
) : RecyclerView.ItemDecoration() {

    private val backgroundPaint = Paint()
    private val accentPaint = Paint()
    private val textPaint = TextPaint()
    private val textX: Float
    private val headerHeight: Int
    private val itemOffset: Int
    private val accentWidth: Int

    private var defaultLabel: String = ""
    private var alternateLabel: String = ""

    init {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.md_grey_200)
        accentPaint.color = ContextCompat.getColor(context, R.color.primary)

        textPaint.typeface = Typeface.DEFAULT
        textPaint.isFakeBoldText = false
        textPaint.isAntiAlias = true
        textPaint.textSize = context.resources.getDimension(R.dimen.adblock_header_text_size)
        textPaint.color = ContextCompat.getColor(context, R.color.md_grey_900)
        textPaint.textAlign = Paint.Align.LEFT
        textX = context.resources.getDimension(R.dimen.adblock_filter_default_title_margin)

        headerHeight = context.resources.getDimensionPixelSize(R.dimen.adblock_header_height)
        itemOffset = context.resources.getDimensionPixelSize(R.dimen.adblock_item_offset)
        accentWidth = context.resources.getDimensionPixelSize(R.dimen.adblock_accent_width)

        defaultLabel = context.getString(R.string.adblock_default_filters)
        alternateLabel = context.getString(R.string.adblock_alternate_filters)
    }

    /**
     * A position starts a section when it is 0 or its type differs from the one before it, e.g.
     * types [0,0,1] make position 2 a start.
     */
    private fun isSectionStart(pos: Int): Boolean {
        if (pos == 0) return true
        return callback.getType(pos - 1) != callback.getType(pos)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val type = callback.getType(pos)
        // Types outside 0..1 get no extra spacing, leaving outRect as the superclass set it.
        if (type < 0 || type >= 2) return
        if (pos == 0 || isSectionStart(pos)) {
            outRect.top = headerHeight
        } else {
            outRect.top = itemOffset
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val numChildren = parent.childCount
        val itemCount = parent.adapter?.itemCount

        val left = parent.left + parent.paddingStart
        val right = parent.right - parent.paddingEnd

        // Starts as null, so the topmost visible child always gets a header even mid-section,
        // which keeps the header on screen while scrolling.
        var previousType: Int? = null
        for (i in 0 until numChildren) {
            val view = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(view)
            val lastType = callback.getType(pos)
            val currentType = callback.getType(pos)

            // Remember every child's type, drawn or not, to detect the next type change
            val previous = previousType
            previousType = currentType

            if (currentType < 0 || currentType >= 2) continue
            if (currentType == previous) continue
            if (lastType < 0 || lastType >= 2) continue

            val bottom = view.bottom
            // The header's bottom edge is at least headerHeight, e.g. headerHeight 40 and view.top
            // -15 gives 40, so the band stays fully visible at the top; view.top 100 gives 100,
            // placing it in the gap reserved above the item.
            var drawY = headerHeight.coerceAtLeast(view.top).toFloat()
            if (pos + 1 < itemCount!!) {
                // When the next item is in another section, the band cannot sit lower than this
                // view's bottom, e.g. a bottom of 30 moves it to 30 so it slides up as the section
                // leaves.
                if (currentType != callback.getType(pos + 1)) {
                    val currBottom = bottom.toFloat()
                    if (currBottom < drawY) drawY = currBottom
                }
            }

            val yInt = drawY.toInt()
            val bounds = Rect(left, yInt - headerHeight, right, yInt)
            canvas.drawRect(bounds, backgroundPaint)
            // The accent is a strip accentWidth wide along the left edge, leaving the rest of the
            // background visible.
            val accent = Rect(left, yInt - headerHeight, left + accentWidth, yInt)
            canvas.drawRect(accent, accentPaint)
            val fontMetrics = textPaint.fontMetrics
            // fontMetrics top and bottom are offsets from the baseline, so subtracting their sum
            // from the band's top plus bottom and halving centres the text vertically.
            val textLocY = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2
            textPaint.textAlign = Paint.Align.LEFT
            // Type 1 shows the alternate label and type 0 the default one.
            val title = if (lastType == 1)
                alternateLabel else defaultLabel
            canvas.drawText(title, textX, textLocY, textPaint)
        }
    }

    /**
     * Supplies the section type for an adapter position, called for visible and neighbouring
     * positions.
     */
    interface TypeProvider {
        fun getType(position: Int): Int
    }
}
