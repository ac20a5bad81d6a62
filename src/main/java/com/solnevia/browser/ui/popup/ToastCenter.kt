/*
 * Shows a centered popup whose message can underline and make clickable the first occurrence of a
 * span string, then closes itself two seconds later. The companion helpers do not build this view;
 * they hand the text, span and callback on to ToastUtils.
 */
package com.solnevia.browser.ui.popup

import android.app.Activity
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupToastCenterBinding
import com.lxj.xpopup.core.CenterPopupView
import app.util2.TextSpanBuilder
import app.util3.ClickAction
import app.util3.ToastUtils

class ToastCenter protected constructor() : CenterPopupView(null) {

    lateinit var binding: PopupToastCenterBinding

    val text: String = ""

    val span: String = ""

    val callback: ClickAction? = null

    override fun getImplLayoutId(): Int =  R.layout.popup_toast_center

    /**
     * The inflated layout is bound first because the text view comes from it. With an empty span,
     * the plain text is shown unchanged.
     */
    override fun Q() {
        super.Q()
        binding = PopupToastCenterBinding.bind(popupImplView)
        val nText = if (span.isEmpty()) text else {
            TextSpanBuilder(context, text)
                .markFirst(span)
                .applyUnderlinedClick(context, binding.tvToast) { }
        }
        binding.tvToast.text = nText
        // The dismiss is posted on the text view, so it runs 2000 ms after this setup.
        binding.tvToast.postDelayed({ dismiss() }, 2000)
    }

    companion object {
        fun showByText(activity: Activity, text: String, span: String = "", callback: ClickAction? = null) {
            ToastUtils.showTextWithSpan(activity, text, span, callback)
        }
        fun showByResId(activity: Activity, resId: Int, span: String = "", callback: ClickAction? = null) {
            ToastUtils.showToastWithSpan(activity, resId, span, callback)
        }
        /**
         * Shortcut for a resource message with no span and no callback.
         */
        fun show(activity: Activity, resId: Int) {
            showByResId(activity, resId)
        }
    }
}
