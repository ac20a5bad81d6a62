package com.solnevia.browser.page.fragment

import android.view.View
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.PerfectClickListener
import events.EventDispatcher

/**
 * Posts a NewPageEvent with an empty string when the view is clicked.
 */
class NewPageClickListener : PerfectClickListener() {
    override fun onNoDoubleClick(v: View?) {
        EventDispatcher.getDefault().post(NewPageEvent(""))
    }
}
