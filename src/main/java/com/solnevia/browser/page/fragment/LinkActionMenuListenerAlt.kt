package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.popup.OptionSelectListener
import e7.c_2

class LinkActionMenuListenerAlt(
    private val result: WebView.HitTestResult,
    private val fragment: WebFragment,
) : OptionSelectListener {
    override fun onItemSelected(position: Int) {
        when (position) {
            0 -> result.extra?.let { link ->
                c_2.c().l(NewBackPageEvent(link))
            }

            1 -> result.extra?.let { link ->
                c_2.c().l(NewPageEvent(link))
            }

            2 -> result.extra?.let { link ->
                fragment.getBaseActivity()?.setClipboardTextDefaults("链接", link)
            }
        }
    }
}
