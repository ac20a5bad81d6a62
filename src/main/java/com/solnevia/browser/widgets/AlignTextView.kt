/*
 * Draws a list of preset text lines itself, either stretched to the full content width or
 * left-aligned, and paints a thick highlight band behind a selected character range. Lines come
 * from setTextLines (breakLine can cut them one at a time), and setSelection indexes count
 * characters across all lines joined end to end. Drawing reads lineHeight, lineSpacing and
 * firstBaseline from the companion object, which updateMetrics fills; these values are shared by
 * every instance, so updateMetrics must run after this view is laid out and before its custom
 * drawing. The custom path runs only after setTesting(false) and only while lines are present;
 * otherwise normal TextView drawing is used.
 */
package com.solnevia.browser.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.solnevia.browser.R
import app.util3.isCasedLetter
import app.util3.DensityUtils
import app.util3.UrlUtils

class AlignTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {
    /**
     * Chooses stretched or plain drawing, and whether highlight positions include the stretch gap.
     */
    private var alignEnabled = false // Start with alignment disabled
    /**
     * A value of -1 in either index means no highlight is drawn.
     */
    private var selectionStart = -1
    private var selectionEnd = -1
    private val selectionPaint = Paint()
    private var selectionColor = Color.LTGRAY
    /**
     * Starts true, so onDraw uses the normal TextView drawing until this is switched off.
     */
    private var testing = true

    private var justify = false
    /**
     * Pixels added below a line that ends with a newline, in place of the usual line spacing.
     */
    private var indent = 0

    init {
        // Read attribute
        val type: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AlignTextView)

        // Attributes are read by position: 0 is justify and 1 is indent, whose default is dpToPx
        // of 28 (7 × 4) when the attribute is absent.
        justify = type.getBoolean(0, false)

        indent = type.getDimensionPixelOffset(
            1, DensityUtils.dpToPx(
                this,
                7f * 4
            ) // default indent
        )

        // The framework pools TypedArray objects, so each must be recycled once reading is
        // finished.
        type.recycle()

    }

    /**
     * With the stroke width set to the line height and square caps, this single segment renders as
     * a filled band, and the caps extend it by half the stroke width past each end.
     */
    private fun drawHorizontalLine(canvas: Canvas?, startX: Float, y: Float, endX: Float) {
        val path = Path()
        path.moveTo(startX, y)
        path.lineTo(endX, y)
        canvas?.drawPath(path, selectionPaint)
    }

    /**
     * Walks textLines from firstBaseline and tracks each line's first character index so the
     * joined-text selection can be mapped onto it; the band is drawn before the text, so the
     * glyphs appear on top.
     */
    private fun drawAlignedLines(canvas: Canvas) {
        // Draw text on canvas
        paint.color = currentTextColor
        // This is the companion's cached value, which stays zero until updateMetrics runs, not
        // TextView's own lineHeight.
        val lineH = Companion.lineHeight

        selectionPaint.setColor(selectionColor)
        selectionPaint.setStrokeWidth(lineH)
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        selectionPaint.setStrokeCap(Paint.Cap.SQUARE)
        selectionPaint.setStrokeJoin(Paint.Join.BEVEL)
        selectionPaint.setAntiAlias(true)

        var currentLineY = firstBaseline
        var startCharIndex = 0

        for (line in textLines) {
            // Y and the character index advance only inside this branch, so once one line fails
            // this test, every later line is skipped too.
            if (currentLineY + lineH <= bottom) {
                val lineWidth = Layout.getDesiredWidth(line, paint)
                val endCharIndex = startCharIndex + line.length
                var selStart = this.selectionStart
                var selEnd = this.selectionEnd
                val lastCharIndex = endCharIndex - 1
                // The line overlaps the selection if the start lies in it, the end lies in it, or
                // the selection covers it entirely; for example, line characters 10–19 with
                // selection 5–30 pass only the third test and are clamped to 10–19 below.
                if (selectionStart != -1 && selectionEnd != -1 && ((startCharIndex <= selStart && selStart <= lastCharIndex) ||
                            (startCharIndex <= selEnd && selEnd <= lastCharIndex) ||
                            (startCharIndex <= selEnd && selStart <= startCharIndex && lastCharIndex <= selEnd && selStart <= lastCharIndex))
                ) {
                    if (selStart < startCharIndex) {
                        selStart = startCharIndex
                    }
                    if (selEnd > lastCharIndex) {
                        selEnd = lastCharIndex
                    }

                    var selectionStartX = paddingLeft.toFloat()
                    var selectionEndX = paddingLeft.toFloat()

                    // Uses the same gap formula as drawJustifiedText, so the band edges follow the
                    // stretched glyph positions.
                    val additionalWidth = (measuredWidth - lineWidth - paddingLeft - paddingRight) / (line.length - 1)
                    // Lines ending in a newline, and all lines drawn plainly, are drawn unstretched,
                    // so their highlight gets no extra gap width.
                    val keepTogether = !alignEnabled || UrlUtils.endsWithNewline(line)

                    if (selStart == startCharIndex) {
                        selectionStartX = paddingLeft.toFloat()
                    }

                    // When the selection reaches the line's last character, the band runs to the
                    // right padding edge, and the loop below leaves selectionEndX unchanged.
                    if (selEnd == lastCharIndex) {
                        selectionEndX = (measuredWidth - paddingRight).toFloat()
                    }

                    // Both edges are found by summing character widths, plus the gap when
                    // stretched, from the left padding; selectionEndX stops at the left edge of
                    // the character at selEnd.
                    for (i in line.indices) {
                        val charWidth = Layout.getDesiredWidth(line[i].toString(), paint)
                        val currentCharIndex = startCharIndex + i

                        if (currentCharIndex < selStart) {
                            selectionStartX += charWidth
                            if (!keepTogether) {
                                selectionStartX += additionalWidth
                            }
                        }

                        if (currentCharIndex < selEnd && selEnd != lastCharIndex) {
                            selectionEndX += charWidth
                            if (!keepTogether) {
                                selectionEndX += additionalWidth
                            }
                        }
                    }
                    // The band's centre sits a quarter line height above the baseline, so with
                    // stroke width lineH it spans from three quarters of a line above the baseline
                    // to a quarter below it.
                    val halfStrokeWidth = lineH / 4
                    drawHorizontalLine(canvas, selectionStartX, currentLineY - halfStrokeWidth, selectionEndX)
                }

                if (alignEnabled) {
                    drawJustifiedText(canvas, line, currentLineY, lineWidth)
                } else {
                    drawPlainText(canvas, line, currentLineY)
                }

                // Paragraph ends advance by indent instead of lineSpacing; for example, lineH 40
                // and indent 28 move the next baseline down by 68.
                val additionalSpacing = if (UrlUtils.endsWithNewline(line)) indent.toFloat() else lineSpacing
                currentLineY += lineH + additionalSpacing
                // Because indexes continue across lines, each line's length, including any
                // trailing newline, shifts every later index.
                startCharIndex = endCharIndex
            }
        }
    }

    /**
     * Draws a line of text on the canvas, stretched to the full width unless it ends with a newline
     * or has a single character.
     * @param canvas The canvas to draw on.
     * @param line The line of text to draw.
     * @param lineBaseLine The y-coordinate for the baseline of the text.
     * @param width The pre-measured width of the text content in the line.
     */
    private fun drawJustifiedText(canvas: Canvas?, line: String, lineBaseLine: Float, width: Float) {
        if (line.isEmpty()) return

        var x = paddingLeft.toFloat()

        // A one-character line would make the gap divisor zero, so it is drawn unstretched, the
        // same as a line ending in a newline.
        if (line.toCharArray()[line.length - 1] == '\n' || line.length - 1 == 0) {
            // If the line explicitly ends with a newline, do not apply justification stretching,
            // the text starts at the left padding
            canvas?.drawText(line, x, lineBaseLine, paint)

        } else {
            // Justify the line
            val spaceWidth =
                (measuredWidth - width - paddingLeft - paddingRight) / (line.length - 1)

            // Example: measuredWidth 1000, paddings 20 and 20, text width 900 and 11 characters
            // give (1000−900−40)/10 = 6, so each character after the first starts 6 px later and
            // the last one ends near 960, the right padding edge.
            for (i in line.indices) {
                val charWidth = Layout.getDesiredWidth(line[i].toString(), paint)
                canvas?.drawText(line[i].toString(), x, lineBaseLine, paint)
                x += charWidth + spaceWidth
            }
        }
    }

    private fun drawPlainText(canvas: Canvas?, line: String, lineBaseLine: Float) {
        if (line.isEmpty()) return
        val x = paddingLeft.toFloat()
        canvas?.drawText(line, x, lineBaseLine, paint)
    }

    fun updateMetrics() { // 计算并缓存度量
        val fontMetrics = paint.fontMetrics
        // The height is rounded up from descent minus ascent; for example, ascent −29.6 and
        // descent 7.8 give ceil(37.4) = 38.
        Companion.lineHeight = Math.ceil(fontMetrics.descent.toDouble() - fontMetrics.ascent).toFloat()
        // Reads the current width, so this call must come after the view has been measured.
        contentWidth = (width - paddingStart - paddingEnd).toFloat()
        // Here this.lineHeight is TextView's own line height, not the companion value, multiplied
        // by the spacing multiplier.
        lineSpacing = this.lineHeight * lineSpacingMultiplier
        indentWidth = indent.toFloat()
        // 获取第一行基线
        layout?.let { layout ->
            if (layout.lineCount > 0) {
                // While layout is null or has no lines, firstBaseline keeps its previous value.
                firstBaseline = layout.getLineBaseline(0).toFloat()
            }
        }
    }

    fun setSelection(start: Int, stop: Int) {
        selectionStart = start
        selectionEnd = stop
        // Invalidating makes onDraw repaint the band; passing -1 clears it.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (testing || textLines.isEmpty()) {
            super.onDraw(canvas)
            return
        }
        drawAlignedLines(canvas)
    }

    /**
     * Enables or disables text alignment for this view.
     * @param enable True to enable alignment, false to disable.
     */
    fun setAlignEnable(enable: Boolean) {
        // No invalidate is requested here, so the change shows at the next draw.
        alignEnabled = enable
    }

    /**
     * Sets the color used for highlighting selected text.
     * @param color The selection color (e.g., Color.BLUE or a resource color).
     */
    fun setSelectionColor(@ColorInt color: Int) {
        // Applied to selectionPaint at the start of each aligned draw.
        selectionColor = color
    }

    fun setTesting(test: Boolean) {
        testing = test
    }

    /**
     * Copies the elements, so later changes to the caller's list do not affect drawing; no redraw
     * is requested.
     */
    fun setTextLines(list: List<String>) {
        this.textLines.clear()
        this.textLines.addAll(list)
    }

    /**
     * Each entry is one display line, and their concatenation defines the indexes used by
     * setSelection.
     */
    private val textLines: MutableList<String> = ArrayList<String>()

    companion object {
        fun breakLine(textPaint: TextPaint, text: String, maxWidth: Float): String {
            var lineStart = 0
            // breakText measures forward and returns how many leading characters fit within
            // maxWidth; lineStart stays 0, so the result is always a prefix of text.
            var lineEnd = textPaint.breakText(text, true, maxWidth, null)
            var line = text.substring(lineStart, lineEnd);
            // An embedded line break before the end cuts the line just after it and keeps the
            // break characters, so "ab\r\ncd" becomes "ab\r\n"; a break already at the end is left
            // alone.
            if (line.contains("\r\n") && line.indexOf("\r\n") < line.length - 2) {
                line = line.substring(0, line.indexOf("\r\n") + 2)
                lineEnd = line.length
            } else if (line.contains("\n") && line.indexOf("\n") < line.length - 1) {
                line = line.substring(0, line.indexOf("\n") + 1)
                lineEnd = line.length
            }
            val nextChar = text.getOrNull(lineEnd)
            // If the cut falls between two characters that both pass isCasedLetter, it backs up
            // over such characters and dots to the previous other character; for example, "Hello
            // wo" from "Hello world" becomes "Hello " when those letters pass the check.
            if (nextChar?.isCasedLetter() == true && line.lastOrNull()?.isCasedLetter() == true) {
                while (lineEnd > 0) {
                    val nowCursor = line[lineEnd - 1]
                    if (nowCursor.isCasedLetter() || nowCursor == '.') {
                        lineEnd -= 1
                    } else {
                        break
                    }
                }
                // If backing up reaches the start, no earlier break point exists, so the full
                // measured line is kept.
                if (lineEnd == 0) lineEnd = line.length else line = line.substring(
                    lineStart, lineEnd
                )
            }
            return line
        }

        // Shared by every instance and written only by updateMetrics; code outside can read these
        // values but not set them.
        var lineHeight: Float = 0f
            private set
        var contentWidth: Float = 0f
            private set
        var lineSpacing: Float = 0f
            private set
        var firstBaseline: Float = 0f
            private set
        var indentWidth: Float = 0f
            private set
    }
}
