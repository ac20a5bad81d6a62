/*
 * Binds chapter rows for the reader. Each row shows either text in an AlignTextView or, when its
 * content starts with the ad prefix, an ad view taken from adModel. Every convert call rereads
 * font size, line spacing, background index and health mode from the default MMKV store, so a
 * settings change appears once rows are rebound. The dark flag only picks the selection colour;
 * text and background colour follow the stored chapter background.
 */
package com.solnevia.browser.reading

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.beizi.fusion.NativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.AdModel
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.TxtChapterItem
import com.solnevia.browser.widgets.AlignTextView
import com.tencent.mmkv.MMKV
import app.util2.ColorUtils

class TxtChapterAdapter(
    private var isDarkMode: Boolean,
    chapterList: MutableList<TxtChapterItem>,
    private val adModel: AdModel
) : BaseQuickAdapter<TxtChapterItem, BaseViewHolder>(R.layout.item_txt_chapter, chapterList) {

    /**
     * Only updates the field; rows already on screen keep their old selection colour until the
     * adapter rebinds them.
     */
    fun setDarkMode(isDark: Boolean) {
        this.isDarkMode = isDark
    }

    override fun convert(holder: BaseViewHolder, item: TxtChapterItem) {
        // 1. 布局与文本渲染
        val tvContent = holder.getView<AlignTextView>(R.id.tv_content)
        tvContent.setAlignEnable(true)
        tvContent.setTesting(false)
        
        tvContent.setSelectionColor(
            if (isDarkMode) ResourcesCompat.getColor(context.resources, R.color.reading_selection_night, null)
            else ResourcesCompat.getColor(context.resources, R.color.reading_selection_day, null)
        )
        
        tvContent.setSelection(item.hlStart, item.hlEnd)
        
        // 2. 设置文本与样式
        tvContent.setTextLines(item.lines)

        // The default size is 19 dip; the stored integer is turned into a float for setTextSize.
        val fontSize = MMKV.defaultMMKV().getInt("chapter_text_size", 19) * 1.0f
        val sRow = MMKV.defaultMMKV().getInt("chapter_line_multi", 3)
        holder.getView<AlignTextView>(R.id.tv_content).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize)
            // Index 3 is the default and gives 0.45, while 2 gives 0.25 and 4 gives 0.65. Any
            // other stored value falls back to 0.05. The result is passed as the second argument
            // of setLineSpacing.
            val lineSpacingExtra = when (sRow) {
                2 -> 0.25f
                3 -> 0.45f
                4 -> 0.65f
                else -> 0.05f
            }
            setLineSpacing(0f, lineSpacingExtra)
        }

        // 4. 设置背景颜色
        val currentBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        // Uses the same index-to-colour table as ReadingSettingTwoFragment.applyTheme, with index
        // 1 and unknown values giving reading_bg_eye.
        val baseBg = when (currentBg) {
            2 -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_paper, null)
            3 -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_sepia, null)
            4 -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_sky, null)
            5 -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_green, null)
            6 -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_dark, null)
            else -> ResourcesCompat.getColor(context.resources, R.color.reading_bg_eye, null)
        }
        if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
            holder.setBackgroundColor(R.id.layout_content, ColorUtils.darkenColor(baseBg, currentBg == 6))
        } else {
            holder.setBackgroundColor(R.id.layout_content, baseBg)
        }

        // 5. 设置字体颜色
        if (currentBg == 6) {
            holder.setTextColorRes(R.id.tv_content, R.color.reading_dark_text)
        } else {
            holder.setTextColorRes(R.id.tv_content, R.color.reading_text_day)
        }

        // 6. 处理广告
        val isAdUrl = item.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")
        // The content string also serves as the key into adModel's maps. Both views are toggled in
        // each branch because a recycled holder may still carry the other layout.
        if (isAdUrl) {
            holder.setGone(R.id.tv_content, true)
            holder.setGone(R.id.layout_ad, false)
            
            try {
                // 先将广告视图从原父布局移除，再清空广告容器并添加当前的广告视图。
                val hasTianShuAd = adModel.hasAd(item.content)
                if (hasTianShuAd) {
                    val nativeAdImpl = adModel.nativeAds[item.content] as NativeAd?
                    if (nativeAdImpl != null) {
                        nativeAdImpl.resume() // 恢复广告
                        val adView = adModel.nativeViews[item.content] as View?
                        if (adView != null) {
                            // Android will not add a view that already has a parent, and the ad
                            // view may still sit in another row's container, so it is detached
                            // first.
                            val parent = adView.parent
                                if (parent != null) {
                                    (parent as ViewGroup).removeView(adView)
                                }
                            val adContainer = holder.getView<FrameLayout>(R.id.ad_container)
                            // Clears any ad that an earlier binding of this holder left behind
                            // before adding the current one.
                            adContainer.removeAllViews()
                            adContainer.addView(adView)
                        }
                    }
                } else {
                    val expressAd = adModel.expressAds[item.content] as TTNativeExpressAd?
                    if (expressAd != null) {
                        val adView = expressAd.expressAdView
                        if (adView != null) {
                            val parent = adView.parent
                                if (parent != null) {
                                    (parent as ViewGroup).removeView(adView)
                                }
                            val adContainer = holder.getView<FrameLayout>(R.id.ad_container)
                            adContainer.removeAllViews()
                            adContainer.addView(adView)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed cast or view operation is logged, and the row stays in its ad layout,
                // possibly with an empty container.
                e.printStackTrace()
                e.toString()
            }
        } else {
            holder.setGone(R.id.tv_content, false)
            holder.setGone(R.id.layout_ad, true)
        }
    }
}
