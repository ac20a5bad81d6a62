/*
 * Handles a link context-menu choice using the hit-test extra: 0 wraps it in a NewBackPageEvent
 * and 1 in a NewPageEvent, each passed to c_2.c().l, and 2 copies it to the clipboard.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.popup.PositionListener as ContextMenuListener
import org.greenrobot.eventbus.EventBus

class NewPageMenuListener(private val hitResult: WebView.HitTestResult, private val fragment: WebFragment) :
    ContextMenuListener {
    override fun onItemSelected(type: Int) {
        // A null extra turns every choice into a no-op, and type values other than 0 to 2 are
        // ignored. The copy does nothing when hostActivity is null.
        when (type) {
            0 -> {
                hitResult.extra?.let {
                    EventBus.getDefault().post(NewBackPageEvent(it))
                }
            }
            1 -> {
                hitResult.extra?.let {
                    EventBus.getDefault().post(NewPageEvent(it))
                }
            }
            2 -> {
                hitResult.extra?.let {
                    fragment.hostActivity?.setClipboardTextDefaults("链接", it)
                }
            }
        }
    }
}
