package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.popup.OptionSelectListener
import e7.c_2

class LinkActionMenuListener(
    private val result: WebView.HitTestResult,
    private val fragment: WebFragment,
) : OptionSelectListener {
    /**
     * Positions must match the popup's option order; a missing extra or an unlisted position does
     * nothing.
     */
    override fun onItemSelected(position: Int) {
        when (position) {
            // Position 0 posts NewBackPageEvent and position 1 posts NewPageEvent, both through
            // c_2.c().l.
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
