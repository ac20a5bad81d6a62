/*
 * Sets up a NestedWebView at construction so that it accepts long clicks and focus in touch mode,
 * and draws a 4dp vertical scrollbar over the content that fades one second after scrolling stops.
 */
package com.solnevia.browser.page

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.solnevia.browser.R
import app.util3.DensityUtils

class SolneviaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedWebView(context, attrs, defStyleAttr) {

    init { // 长按可用
        isLongClickable = true
        // 支持获取焦点
        isFocusable = true
        // 触摸模式下获取焦点
        isFocusableInTouchMode = true
        // 滚动时淡入淡出
        isScrollbarFadingEnabled = true
        // 淡出延迟
        scrollBarDefaultDelayBeforeFade = 1000
        // 显示垂直滚动条
        isVerticalScrollBarEnabled = true
        // 滚动条宽度
        scrollBarSize = DensityUtils.dp2px(context, 4.0f)
        // 滚动条覆盖在内容之上
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        // 29 以上可自定义样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Custom thumb and track drawables need API 29 or higher; older versions keep the
            // default scrollbar look.
            verticalScrollbarThumbDrawable =
                ContextCompat.getDrawable(context, R.drawable.app_ic_scrollbar_thumb)
            verticalScrollbarTrackDrawable =
                ContextCompat.getDrawable(context, R.drawable.app_ic_scrollbar_track)
        }
    }
}
