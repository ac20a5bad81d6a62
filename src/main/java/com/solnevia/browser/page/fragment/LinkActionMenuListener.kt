/*
 * Handles a choice in a link popup menu by its position, using the hit test result's extra string
 * as the link target.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import org.greenrobot.eventbus.EventBus

class LinkActionMenuListener(
    private val result: WebView.HitTestResult,
    private val fragment: WebFragment,
) : OptionSelectListener {
    override fun onItemSelected(position: Int) {
        // A position outside 0 to 2, or a null extra, does nothing.
        when (position) {
            // Position 0 posts a NewBackPageEvent with the link.
            0 -> result.extra?.let { link ->
                EventBus.getDefault().post(NewBackPageEvent(link))
            }

            // Position 1 posts a NewPageEvent with the link.
            1 -> result.extra?.let { link ->
                EventBus.getDefault().post(NewPageEvent(link))
            }

            // Copying the link to the clipboard is skipped when the fragment has no baseActivity.
            2 -> result.extra?.let { link ->
                fragment.baseActivity?.setClipboardTextDefaults("链接", link)
            }
        }
    }
}
