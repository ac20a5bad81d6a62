/*
 * Forwards each selected popup position unchanged to selectTab on the given PageFragment.
 */
package com.solnevia.browser.page.fragment

import com.solnevia.browser.ui.popup.PositionListener

class PopupForwardListener(private val fragment: PageFragment) : PositionListener {
    override fun onItemSelected(which: Int) {
        fragment.selectTab(which)
    }
}
