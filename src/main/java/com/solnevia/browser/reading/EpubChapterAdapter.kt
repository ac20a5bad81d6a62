/*
 * Binds each EPUB chapter item to a reader row, either as styled chapter text or, for ad
 * placeholder items, as an ad view taken from adModel. Each bind reads text size, spacing step,
 * background choice and health mode from the default MMKV instance, so changed settings show on
 * the next rebind. The dark-mode flag only selects the highlight color. Ad views are looked up by
 * the whole content string.
 */
package com.solnevia.browser.reading

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.AdModel
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.EpubChapterItem
import com.solnevia.browser.widgets.AlignTextView
import com.tencent.mmkv.MMKV
import app.util2.ColorUtils

class EpubChapterAdapter(
    private var darkMode: Boolean,
    chapterList: MutableList<EpubChapterItem>,
    private val adModel: AdModel
) : BaseQuickAdapter<EpubChapterItem, BaseViewHolder>(R.layout.item_epub_reader, chapterList) {
    /**
     * Runs on every bind of a reused row, so each style is set again on every call and none
     * carries over from the previous item.
     */
    override fun convert(holder: BaseViewHolder, item: EpubChapterItem) {
        val chapterContentView = holder.getView<AlignTextView>(R.id.read_content)
        chapterContentView.setAlignEnable(true)
        chapterContentView.setTesting(false)

        val hlColor = if (darkMode) {
            ResourcesCompat.getColor(context.resources, R.color.reading_hl_dark, null)

        } else {
            ResourcesCompat.getColor(context.resources, R.color.reading_hl, null)
        }
        chapterContentView.setSelectionColor(hlColor)
        chapterContentView.setSelection(item.hlStart, item.hlEnd)
        chapterContentView.setTextLines(item.lines)
        // Size is stored as an Int in dip, defaulting to 19, and the multiply turns it into a
        // Float for setTextSize.
        val textSize = MMKV.defaultMMKV().getInt("chapter_text_size", 19) * 1.0f
        val lineMulti = MMKV.defaultMMKV().getInt("chapter_line_multi", 3)
        val readContentView = holder.getView<AlignTextView>(R.id.read_content)
        readContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        // Maps the stored step to the multiplier: the default step 3 gives 0.45f, and any value
        // outside 2 to 4, such as 1, falls back to 0.05f; the extra spacing passed is 0.
        val multi: Float = when (lineMulti) {
            2 -> 0.25f
            3 -> 0.45f
            4 -> 0.65f
            else -> 0.05f
        }
        readContentView.setLineSpacing(0.0F, multi)

        // Default choice is 1. Ids 2 to 6 pick custom colors and anything else the default color.
        // Id 6 also selects the dark text color below and is passed to darkenColor.
        val bgId = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        val bgColor: Int = when (bgId) {
            2 -> ResourcesCompat.getColor(context.resources, R.color.reading_custom_1, null)
            3 -> ResourcesCompat.getColor(context.resources, R.color.reading_custom_2, null)
            4 -> ResourcesCompat.getColor(context.resources, R.color.reading_custom_3, null)
            5 -> ResourcesCompat.getColor(context.resources, R.color.reading_custom_4, null)
            6 -> ResourcesCompat.getColor(context.resources, R.color.reading_custom_5, null)
            else -> ResourcesCompat.getColor(context.resources, R.color.reading_default, null)
        }
        // Health mode is on only when the stored value is exactly 1.
        val hasHealthMode =
            1 == MMKV.defaultMMKV().getInt("reading_health_mode", 0)
        holder.setBackgroundColor(
            R.id.read_layout, if (hasHealthMode) {
                ColorUtils.darkenColor(bgColor, bgId == 6)
            } else {
                bgColor
            }
        )
        if (bgId == 6) {
            holder.setTextColorRes(R.id.read_content, R.color.reading_text_dark)
        } else {
            holder.setTextColorRes(R.id.read_content, R.color.reading_text_default)
        }
        // Ad placeholder items show the cached ad view instead of the text
        if (item.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
            // Both visibilities are set here and reversed at the end for normal chapters, so a
            // reused row always shows just one of the two areas.
            holder.setGone(R.id.read_content, true)
            holder.setGone(R.id.ad_layout, false)
            try {
                // hasAd chooses between the native ad and view maps and the express ad map, all
                // keyed by the full content string.
                if (adModel.hasAd(item.content)) {
                    val nativeAd = adModel.nativeAds[item.content]
                    if (nativeAd != null) {
                        nativeAd.resume()
                        val nativeView = adModel.nativeViews[item.content]
                        if (nativeView != null) {
                            // A view can have only one parent, and Android throws if addView gets
                            // a view that still has one, so the ad view is detached from any
                            // earlier row first.
                            val parent = nativeView.parent
                            if (parent != null) {
                                (parent as ViewGroup).removeView(nativeView)
                            }
                            val container = holder.getView<FrameLayout>(R.id.ad_container)
                            container.removeAllViews()
                            container.addView(nativeView)
                        }
                    }
                } else {
                    val nativeAd = adModel.expressAds[item.content]
                    if (nativeAd != null) {
                        val nativeView = nativeAd.expressAdView
                        if (nativeView != null) {
                            val parent = nativeView.parent
                            if (parent != null) {
                                (parent as ViewGroup).removeView(nativeView)
                            }
                            val container = holder.getView<FrameLayout>(R.id.ad_container)
                            container.removeAllViews()
                            container.addView(nativeView)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                e.toString()
            }
            return
        }
        holder.setGone(R.id.read_content, false)
        holder.setGone(R.id.ad_layout, true)
    }

    /**
     * Only stores the flag, so rows already on screen keep their highlight color until bound
     * again.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
