/*
 * Draws section headers over RecyclerView rows, with a label for each adapter position taken from
 * a HeaderProvider. getItemOffsets reserves headerHeight above the first row of each section and
 * itemSpacing above the rest. onDrawOver then paints a background band, a left strip and the label
 * for the first visible child of each section, pinning the band at the top until the section's
 * last row pushes it up. Colours and sizes are read once in init, with darkMode picking the strip
 * and text colours.
 */
package com.solnevia.browser.reading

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

class ChapterHistoryDecoration(
  context: Context,
  darkMode: Boolean,
  private val callback: HeaderProvider,
) : RecyclerView.ItemDecoration() {

  interface HeaderProvider {
    fun getHeader(position: Int): String
  }

  private val backgroundPaint = Paint()
  private val stripPaint = Paint()
  private val textPaint = TextPaint()
  private var textX: Float = 0f
  private var headerHeight: Int = 0
  private var itemSpacing: Int = 0
  private var stripWidth: Int = 0

  init {
    backgroundPaint.color = ContextCompat.getColor(context, R.color.color_F0F0F0)
    stripPaint.color =
      if (darkMode) ContextCompat.getColor(context, R.color.section_strip_dark)
      else ContextCompat.getColor(context, R.color.section_strip_light)

    textPaint.typeface = Typeface.DEFAULT
    textPaint.isFakeBoldText = false
    textPaint.isAntiAlias = true
    textPaint.textSize = context.resources.getDimension(R.dimen.textSizeSmall)
    textPaint.color =
      if (darkMode) ContextCompat.getColor(context, R.color.color_707070)
      else ContextCompat.getColor(context, R.color.color_5e5e5e)
    textPaint.textAlign = Paint.Align.LEFT

    textX = context.resources.getDimension(R.dimen.textPaddingSmall)
    headerHeight = context.resources.getDimensionPixelSize(R.dimen.item_section_header_height)
    itemSpacing = context.resources.getDimensionPixelSize(R.dimen.item_section_spacing)
    stripWidth = context.resources.getDimensionPixelSize(R.dimen.item_section_accent_width)
  }

  /**
   * Equal labels at neighbouring positions mean one section, so position 0 always starts a
   * section.
   */
  private fun isSectionStart(pos: Int): Boolean {
    if (pos == 0) return true
    val previous = callback.getHeader(pos - 1)
    val current = callback.getHeader(pos)
    return previous != current
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State,
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val pos = parent.getChildAdapterPosition(view)
    val header = callback.getHeader(pos)
    // Rows with a blank label get no offset at all, so they sit directly under the previous row.
    if (header.isBlank()) return

    if (pos == 0 || isSectionStart(pos)) {
      outRect.top = headerHeight
    } else {
      outRect.top = itemSpacing
    }
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(c, parent, state)

    val childCount = parent.childCount
    val itemCount = parent.adapter?.itemCount
    val left = parent.left + parent.paddingStart
    val right = parent.right - parent.paddingEnd
    // Holds the label of the previous child in layout order, so only the first visible child of
    // each section draws a header.
    var previousLabel: String? = null

    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      val position = parent.getChildAdapterPosition(child)
      val groupId = callback.getHeader(position)
      val currentLabel = callback.getHeader(position)

      if (currentLabel.isEmpty() || currentLabel == previousLabel || groupId.isEmpty()) {
        previousLabel = currentLabel
        continue
      }

      val bottom = child.bottom
      // Clamping to headerHeight keeps the band on screen: a child at top -10 with headerHeight 40
      // still gets a band from 0 to 40.
      var top = maxOf(headerHeight, child.top).toFloat()

      // Push the header up when the next item starts another section
      if (position + 1 < itemCount!!) {
        val nextLabel = callback.getHeader(position + 1)
        // On a section's last row whose bottom is above the pinned edge, the band follows that
        // bottom: bottom 30 and top 40 give a band from -10 to 30.
        if (currentLabel != nextLabel && bottom < top) {
          top = bottom.toFloat()
        }
      }

      val r = Rect(left, top.toInt() - headerHeight, right, top.toInt())
      c.drawRect(r, backgroundPaint)
      // Draws a bar of stripWidth at the left edge; the background colour shows beside it.
      val strip = Rect(left, top.toInt() - headerHeight, left + stripWidth, top.toInt())
      c.drawRect(strip, stripPaint)
      val fontMetrics = textPaint.fontMetrics
      // Centres the baseline in the band: fontMetrics.top is negative and bottom positive, so a
      // band 0..40 with top -12 and bottom 3 gives (40+0-3+12)/2 = 24.5.
      val textY = (r.bottom + r.top - fontMetrics.bottom - fontMetrics.top) / 2
      textPaint.textAlign = Paint.Align.LEFT
      c.drawText(groupId, textX, textY, textPaint)

      previousLabel = currentLabel
    }
  }
}
