/*
 * Listener for connectivity changes, with one boolean callback each for overall availability,
 * Wi-Fi and mobile data.
 */
package com.solnevia.browser.network.monitor

interface ConnectionCallback {
    fun onAvailableChanged(available: Boolean)
    fun onWifiChanged(wifiEnabled: Boolean)
    fun onMobileChanged(mobileEnabled: Boolean)
}
