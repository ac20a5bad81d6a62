/*
 * Stores the chosen update network as the position under ADBLOCK_UPD_NETWORK in the default MMKV
 * store, then updates the label and passes the matching connection value to the view model.
 * Position 1 means Wi-Fi only; any other position means any network.
 */
package com.solnevia.browser.settings.adblock

import com.solnevia.browser.R
import com.solnevia.browser.ui.popup.PositionListener
import com.tencent.mmkv.MMKV
import org.adblockplus.ConnectionType

class UpdateNetworkListener(private val fragment: AdblockSettingFragment) : PositionListener {
    override fun onItemSelected(position: Int) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.putInt("ADBLOCK_UPD_NETWORK", position)
        fragment.binding.textTwo.text = if (position == 1) fragment.getString(R.string.ad_filter_upd_wifi)
        else fragment.getString(R.string.ad_filter_upd_any)
        fragment.viewModel.handleAllowedConnectionTypeChanged(
            if (position == 1) ConnectionType.WIFI.value else ConnectionType.ANY.value
        )
    }
}
