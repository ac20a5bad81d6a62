/*
 * Maps the tapped entry of a row's more menu to a fragment action. Position 0 updates the
 * subscription and starts status polling, 1 opens the edit dialog, 2 removes it, and other
 * positions do nothing.
 */
package com.solnevia.browser.settings.adblock

import com.solnevia.browser.ui.popup.PositionListener
import entity.SubscriptionItem

class FilterMenuListener(
    private val fragment: AdblockSettingFragment,
    private val item: SubscriptionItem
) : PositionListener {

    override fun onItemSelected(position: Int) {
        when (position) {
            0 -> fragment.apply {
                viewModel.updateSubscription(item.url)
                scheduleStatusCheck(item.url)
            }
            1 -> fragment.showEditSubscriptionDialog(item)
            2 -> fragment.refreshSubscription(item)

        }
    }
}
