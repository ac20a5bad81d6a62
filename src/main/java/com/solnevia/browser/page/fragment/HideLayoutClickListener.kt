package com.solnevia.browser.page.fragment

import android.view.View
import android.widget.LinearLayout
import com.solnevia.browser.MainActivity
import com.solnevia.browser.ui.PerfectClickListener
import app.util3.KeyboardUtils

class HideLayoutClickListener(private val layout: LinearLayout, private val fragment: PageFragment) : PerfectClickListener() {
    override fun onNoDoubleClick(v: View) {
        // The keyboard is hidden before the bookmark menu opens.
        KeyboardUtils.hideKeyboard(layout)
        // The activity can be null, and then no menu is shown. The menu (popup status 1) opens
        // with its bookmark entry updated for the current page.
        val activity = fragment.activity as? MainActivity
        activity?.showSiteMenu()
        activity?.switchPopup(1, false)
    }
}
