/*
 * Acts on a context-menu choice using the hit-test extra string: 0 opens it externally, 1 wraps it
 * in a SavePicEvent for c_2.c().l, and 2 copies it to the clipboard.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.SavePicEvent
import com.solnevia.browser.ui.popup.PositionListener as ContextMenuListener
import org.greenrobot.eventbus.EventBus

class LinkImageMenuListener(private val hitResult: WebView.HitTestResult, private val fragment: WebFragment) :
    ContextMenuListener {
    override fun onItemSelected(type: Int) {
        // When extra is null every choice does nothing, and an unknown type is ignored. The copy
        // is skipped if hostActivity is null.
        when (type) {
            0 -> {
                hitResult.extra?.let {
                    fragment.openExternal(it)
                }
            }
            1 -> {
                hitResult.extra?.let {
                    EventBus.getDefault().post(SavePicEvent(it))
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
