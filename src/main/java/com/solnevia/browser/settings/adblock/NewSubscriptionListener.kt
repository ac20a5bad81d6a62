/*
 * Handles the add-subscription dialog. A URL that is already present shows a toast and stops.
 * Otherwise loading is shown and the view model adds the URL, and the fragment's observers hide
 * loading when new lists arrive. Cancel does nothing.
 */
package com.solnevia.browser.settings.adblock

import com.solnevia.browser.R
import com.solnevia.browser.ui.popup.EditSubscriptionView
import com.solnevia.browser.ui.popup.ToastCenter

class NewSubscriptionListener(private val fragment: AdblockSettingFragment) : EditSubscriptionView.EditNameListener {
    override fun onNameEntered(newName: String) {
        if (fragment.viewModel.hasThirdPartyUrl(newName)) {
            fragment.activity?.let {
                ToastCenter.showByResId(it, R.string.ad_filter_link_exists)
            }
            return
        }
        fragment.showLoading(true)
        fragment.viewModel.addSubscription(newName)
    }
    override fun onCancel() {}
}
