/*
 * Renders one chapter page per row. The text goes into an AlignTextView with the item's highlight
 * range and pre-split lines, and its size, line spacing and background come from MMKV reading
 * settings on every bind. A chapter background value of 6 selects a yellow text theme, and all
 * other values use a white one. The code then decides which single pane is shown. Items whose
 * content starts with the ad prefix show a loading pane or an ad pane filled from AdModel's
 * caches; all other items show text, loading, info or a no-chapter pane, depending on whether
 * lines exist and on loadingStatus.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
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
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.widgets.AlignTextView
import com.tencent.mmkv.MMKV
import com.wang.avi.AVLoadingIndicatorView
import app.util2.ColorUtils

/**
 * adModel supplies the ad caches (nativeAds, nativeViews, expressAds), all keyed by an ad row's
 * full content string.
 */
class ChapterAdapter(
    var darkMode: Boolean,
    chapterList: MutableList<ChapterItem>,
    private var adModel: AdModel
) : BaseQuickAdapter<ChapterItem, BaseViewHolder>(R.layout.book_layout_item_chapter, chapterList) {
    @SuppressLint("ClickableViewAccessibility")
    protected override fun convert(holder: BaseViewHolder, item: ChapterItem) {
        val alignTextView = holder.getView<AlignTextView>(R.id.mTextView)
        alignTextView.setAlignEnable(true)
        alignTextView.setTesting(false)
        // darkMode only decides the highlight color here. Text and background colors come from the
        // chapter_bg setting, not from darkMode.
        alignTextView.setSelectionColor(
            if (darkMode) ResourcesCompat.getColor(
                context.resources,
                R.color.chapterSelectedNightColor,
                null
            ) else ResourcesCompat.getColor(context.resources, R.color.chapterSelectedDayColor, null)
        )
        // The highlight range is set before the lines, so the range is in place when the text is
        // applied.
        alignTextView.setSelection(item.hlStart, item.hlEnd)
        alignTextView.setTextLines(item.lines)

        //设置阅读选项参数
        val inCharsPerPage = MMKV.defaultMMKV().getInt("chapter_text_size", 19)
        // chapter_line_multi is a level from 1 to 4, default 3; it is mapped to a multiplier
        // below.
        val heightBetweenLines = MMKV.defaultMMKV().getInt("chapter_line_multi", 3)

        // textContent is the same view as alignTextView, fetched again by the same id.
        val textContent = holder.getView<AlignTextView>(R.id.mTextView)
        // The stored chapter_text_size is used directly as an sp size; with the default, the text
        // is 19sp.
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, inCharsPerPage * 1f)
        var multip = 0.05f

        // Level 1 gives 0.05, 2 gives 0.25, 3 gives 0.45 and 4 gives 0.65. Any other stored value
        // keeps the initial 0.05.
        when (heightBetweenLines) {
            1 -> multip = 0.05f
            2 -> multip = 0.25f
            3 -> multip = 0.45f
            4 -> multip = 0.65f
        }
        // The spacing is passed as a multiplier, with 0 as the added extra.
        textContent.setLineSpacing(0f, multip)
        holder.setText(R.id.txt_top_url, item.url)


        // Values 2 to 6 pick color002 to color006. 1 and any unknown value fall back to color001.
        // Value 6 also selects the yellow text theme below and is flagged to darkenColor.
        val chapterBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        val bgColor = when (chapterBg) {
            2 -> ResourcesCompat.getColor(context.resources, R.color.color002, null)
            3 -> ResourcesCompat.getColor(context.resources, R.color.color003, null)
            4 -> ResourcesCompat.getColor(context.resources, R.color.color004, null)
            5 -> ResourcesCompat.getColor(context.resources, R.color.color005, null)
            6 -> ResourcesCompat.getColor(context.resources, R.color.color006, null)
            else -> ResourcesCompat.getColor(context.resources, R.color.color001, null)
        }
        // Only a reading_health_mode of exactly 1 sends the background through darkenColor; any
        // other value uses bgColor unchanged.
        holder.setBackgroundColor(
            R.id.content_item_chapter,
            if (MMKV.defaultMMKV().getInt(
                    "reading_health_mode",
                    0
                ) == 1
            ) ColorUtils.darkenColor(bgColor, chapterBg == 6) else bgColor
        )
        // The renewal icon is the same on every bind, whatever the theme.
        holder.setImageResource(R.id.renewal, R.drawable.ic_red_load)

                    // Only chapter_bg 6 takes the yellow branch; 1 to 5 and unknown values all
                    // take the white one. Both branches give every button the same round_bg_dark3
                    // background and yellow_btn_font_set text. They differ only in the body text,
                    // the loading text and indicator, the failure text and the two top labels.
                    when (chapterBg == 6) {
                        true -> {
                            holder.setTextColorRes(R.id.mTextView, R.color.dark_font2) //正文内容

                            holder.setTextColorRes(R.id.txt_loading, R.color.yellow_font_set)
                            holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                                .setIndicatorColor(
                                    ResourcesCompat.getColor(
                                        holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                                            .context.resources, R.color.yellow_font_set, null
                                    )
                                )
                            holder.setTextColorRes(
                                R.id.txt_chapter_fail,
                                R.color.yellow_font_set
                            ) //正在加载~   重新加载

                            //其他
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogNextChapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogNextChapter,
                                R.color.yellow_btn_font_set
                            ) //章节下一页
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogPreChapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogPreChapter,
                                R.color.yellow_btn_font_set
                            ) //章节上一页
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogCatalog,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogCatalog,
                                R.color.yellow_btn_font_set
                            ) //章节目录
                            holder.setBackgroundResource(
                                R.id.btnChapterGoForward,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtChapterGoForward,
                                R.color.yellow_btn_font_set
                            ) //前进

                            //设置顶部标签
                            holder.setTextColorRes(
                                R.id.txt_top_title,
                                R.color.yellow_font_set
                            ) //地址栏内容
                            holder.setTextColorRes(
                                R.id.txt_top_url,
                                R.color.yellow_font_set
                            ) //地址栏内容
                            holder.setBackgroundResource(
                                R.id.btnWebGoTo,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWebGoTo,
                                R.color.yellow_btn_font_set
                            ) //前往
                            holder.setBackgroundResource(
                                R.id.btnWebBookmark,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWebBookmark,
                                R.color.yellow_btn_font_set
                            ) //前往
                            holder.setBackgroundResource(
                                R.id.btnWeb2Chapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWeb2Chapter,
                                R.color.yellow_btn_font_set
                            ) //前往
                        }


                        // White theme for every background except 6; it sets the same views as the
                        // yellow branch, so recycled rows are fully restyled.
                        false -> {
                            holder.setTextColorRes(R.id.mTextView, R.color.white_font) //正文内容

                            holder.setTextColorRes(R.id.txt_loading, R.color.white_font_set)
                            holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                                .setIndicatorColor(
                                    ResourcesCompat.getColor(
                                        holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                                            .context.resources, R.color.white_font_set, null
                                    )
                                )
                            holder.setTextColorRes(
                                R.id.txt_chapter_fail,
                                R.color.white_font_set
                            )  //正在加载~   重新加载

                            //其他
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogNextChapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogNextChapter,
                                R.color.yellow_btn_font_set
                            ) //章节下一页
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogPreChapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogPreChapter,
                                R.color.yellow_btn_font_set
                            ) //章节上一页
                            holder.setBackgroundResource(
                                R.id.btnBookCatalogCatalog,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtBookCatalogCatalog,
                                R.color.yellow_btn_font_set
                            ) //章节目录
                            holder.setBackgroundResource(
                                R.id.btnChapterGoForward,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtChapterGoForward,
                                R.color.yellow_btn_font_set
                            ) //前进

                            //设置顶部标签
                            holder.setTextColorRes(
                                R.id.txt_top_title,
                                R.color.white_font_set
                            ) //地址栏内容
                            holder.setTextColorRes(
                                R.id.txt_top_url,
                                R.color.white_font_set
                            ) //地址栏内容
                            holder.setBackgroundResource(
                                R.id.btnWebGoTo,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWebGoTo,
                                R.color.yellow_btn_font_set
                            ) //前往
                            holder.setBackgroundResource(
                                R.id.btnWebBookmark,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWebBookmark,
                                R.color.yellow_btn_font_set
                            ) //前往
                            holder.setBackgroundResource(
                                R.id.btnWeb2Chapter,
                                R.drawable.round_bg_dark3
                            )
                            holder.setTextColorRes(
                                R.id.txtWeb2Chapter,
                                R.color.yellow_btn_font_set
                            ) //前往
                        }
                    }

                    // Ad rows are recognized by this prefix. In every branch that follows, exactly
                    // one of the five panes is left visible and the other four are gone.
                    if (item.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        // While an ad row is still loading it shows only the loading pane; any
                        // other status shows the ad pane.
                        if (item.loadingStatus == 1) {
                            holder.setGone(R.id.mTextView, true)
                            holder.setGone(R.id.content_item_chapter_loading, false)
                            holder.setGone(R.id.content_item_chapter_info, true)
                            holder.setGone(R.id.noChapter, true)
                            holder.setGone(R.id.content_item_chapter_ad, true)
                        } else {
                            holder.setGone(R.id.mTextView, true)
                            holder.setGone(R.id.content_item_chapter_loading, true)
                            holder.setGone(R.id.content_item_chapter_info, true)
                            holder.setGone(R.id.noChapter, true)
                            holder.setGone(R.id.content_item_chapter_ad, false)

                            // 检查广告是否存在并展示
                            try {
                                // hasAd chooses the native ad path, which uses nativeAds and
                                // nativeViews. Otherwise the express ad path uses expressAds. Both
                                // are looked up with item.content as the key.
                                if (adModel.hasAd(item.content)) {
                                    val nativeAd: NativeAd? = adModel.nativeAds.get(item.content)
                                    if (nativeAd != null) {
                                        // The native ad is resumed before its cached view is
                                        // attached to this row.
                                        nativeAd.resume()

                                        // 从缓存中获取广告视图
                                        val cachedView: View? = adModel.nativeViews.get(item.content)
                                        if (cachedView != null) {
                                            // 从原来的父容器中移除
                                            cachedView.parent?.let { (it as ViewGroup).removeView(cachedView) }

                                            // 清空并添加到新容器
                                            val adContainer = holder.getView<FrameLayout>(R.id.ad_container)
                                            // The container is cleared because holders are
                                            // recycled and may still hold an earlier row's ad.
                                            adContainer.removeAllViews()
                                            adContainer.addView(cachedView)
                                        }
                                    }
                                } else {
                                    // 检查广告是否存在并展示
                                    val ad: TTNativeExpressAd? = adModel.expressAds.get(item.content)
                                    // If no express ad, or no view for it, is cached under this
                                    // key, nothing is attached to the container.
                                    ad?.expressAdView?.let { adView: View ->
                                        adView.parent?.let { (it as ViewGroup).removeView(adView) }
                                        val adContainer = holder.getView<FrameLayout>(R.id.ad_container)
                                        adContainer.removeAllViews() // 清空原来的子视图
                                        adContainer.addView(adView) // 展示广告视图
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.toString()
                            }
                        }
                    } else {
                        // Non-ad rows always hide the ad pane, since a recycled holder may have
                        // been an ad row before.
                        holder.setGone(R.id.content_item_chapter_ad, true)

                        // With no lines, loadingStatus picks the pane: 1 shows loading, 3 shows
                        // the no-chapter pane, and any other value, 0 and 2 included, shows the
                        // info pane.
                        if (item.lines.isEmpty()) {
                            holder.setGone(R.id.mTextView, true)

                            when (item.loadingStatus) {
                                1 -> {
                                    holder.setGone(R.id.content_item_chapter_loading, false)
                                    holder.setGone(R.id.content_item_chapter_info, true)
                                    holder.setGone(R.id.noChapter, true)
                                }

                                3 -> {
                                    holder.setGone(R.id.content_item_chapter_loading, true)
                                    holder.setGone(R.id.content_item_chapter_info, true)
                                    holder.setGone(R.id.noChapter, false)
                                }

                                else -> {
                                    holder.setGone(R.id.content_item_chapter_loading, true)
                                    holder.setGone(R.id.content_item_chapter_info, false)
                                    holder.setGone(R.id.noChapter, true)
                                }
                            }
                        } else {
                            // Once lines exist, only the text is shown, whatever loadingStatus
                            // says.
                            holder.setGone(R.id.mTextView, false)
                            holder.setGone(R.id.content_item_chapter_loading, true)
                            holder.setGone(R.id.content_item_chapter_info, true)
                            holder.setGone(R.id.noChapter, true)
                        }
                    }
    }
}
