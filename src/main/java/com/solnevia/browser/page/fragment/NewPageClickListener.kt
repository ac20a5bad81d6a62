/*
 * On click, posts a NewPageEvent carrying an empty string to the default EventBus for its
 * subscribers.
 */
package com.solnevia.browser.page.fragment

import android.view.View
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.ui.PerfectClickListener
import org.greenrobot.eventbus.EventBus

class NewPageClickListener : PerfectClickListener() {
    override fun onNoDoubleClick(v: View?) {
        EventBus.getDefault().post(NewPageEvent(""))
    }
}
