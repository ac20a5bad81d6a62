/*
 * Builds styled text as a SpannableString that keeps a list of target ranges; the mark methods
 * replace that list with one match, and the apply methods set a span over every range in it, each
 * returning the builder for chaining. Before any mark call, the range is the whole text. Mark
 * before applying, since styling uses whatever ranges are current, and the builder must then be
 * set as the TextView's text for the spans to show.
 */
package app.util2

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.solnevia.browser.R

class TextSpanBuilder(private val context: Context, text: CharSequence) : SpannableString(text) {
    /**
     * Each pair is start inclusive, end exclusive, within 0..length.
     */
    private val ranges = mutableListOf<Pair<Int, Int>>() // 收集所有需要处理的区间
    private var color = 0
    private val spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

    init {
        // 初始化时，默认全部
        ranges.add(0 to text.length)
    }

    private fun addRange(start: Int, end: Int) {
        // Clamps to the text bounds and drops empty results; an empty target gives 0..0 from
        // markFirst or length..length from markLast, both dropped, so nothing is marked.
        val safeStart = start.coerceAtLeast(0)
        val safeEnd = end.coerceAtMost(length)
        if (safeStart >= safeEnd) return
        ranges.add(safeStart to safeEnd)
    }

    // ---- 加粗 ----
    fun applyBold(): TextSpanBuilder {
        for ((start, end) in ranges) {
            setSpan(StyleSpan(Typeface.BOLD), start, end, spanFlags)
        }
        return this
    }

    // ---- 标记首次 ----
    fun markFirst(target: String): TextSpanBuilder {
        // Clearing first means a missed target leaves no ranges, so later apply calls style
        // nothing. For "Read the Terms and the Terms", markFirst("Terms") gives 9..14 and markLast
        // gives 23..28.
        ranges.clear()
        val index = toString().indexOf(target)
        if (index >= 0) addRange(index, index + target.length)
        return this
    }

    // ---- 标记末次 ----
    fun markLast(target: String): TextSpanBuilder {
        ranges.clear()
        val index = toString().lastIndexOf(target)
        if (index >= 0) addRange(index, index + target.length)
        return this
    }

    // ---- 下划线点击 ----
    fun applyUnderlinedClick(context: Context, textView: TextView, onTextClickListener: () -> Unit): TextSpanBuilder {
        for ((start, end) in ranges) {
            setSpan(UnderlinedClickSpan(onTextClickListener, context), start, end, spanFlags)
        }
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    // ---- 普通点击 ----
    fun applyClick(context: Context, textView: TextView, onTextClickListener: () -> Unit): TextSpanBuilder {
        for ((start, end) in ranges) {
            // Uses the passed context, not the builder's, for the span's color lookup.
            setSpan(ClickSpan(onTextClickListener, context), start, end, spanFlags)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    // ---- 字号 ----
    fun applySize(dp: Int): TextSpanBuilder {
        for ((start, end) in ranges) {
            // The true flag makes the size count in density-independent pixels.
            setSpan(AbsoluteSizeSpan(dp, true), start, end, spanFlags)
        }
        return this
    }

    // ---- 颜色 ----
    fun applyColor(@ColorRes colorRes: Int): TextSpanBuilder {
        color = ContextCompat.getColor(context, colorRes)
        for ((start, end) in ranges) {
            setSpan(ForegroundColorSpan(color), start, end, spanFlags)
        }
        return this
    }

    // ---- 内部类 ----
    class UnderlinedClickSpan(
        private val onTextClickListener: () -> Unit,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(p0: android.view.View) {
            onTextClickListener()
        }

        /**
         * Replaces the default link drawing without calling the base method, so the text is always
         * blue_text and underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.blue_text)
            ds.isUnderlineText = true
        }
    }

    class ClickSpan(
        private val onTextClickListener: () -> Unit,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(p0: android.view.View) {
            onTextClickListener()
        }

        /**
         * Same color as UnderlinedClickSpan, but the underline is not turned on, since the base
         * method that enables it is skipped.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.blue_text)
        }
    }
}
