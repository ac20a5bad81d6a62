/*
 * Turns connection changes into EventBus events and, once downloads are set up, resumes the
 * download queue when Wi-Fi is lost.
 */
package com.solnevia.browser.network.monitor

import com.solnevia.browser.base.NetworkAvailableEvent
import com.solnevia.browser.base.WifiChangedEvent
import com.solnevia.browser.download.DownloadController
import org.greenrobot.eventbus.EventBus

object GlobalConnectionCallback : ConnectionCallback {
    /**
     * Stays false until other code sets it, and until then Wi-Fi loss leaves the queue alone.
     */
    var downloadInitialized: Boolean = false

    override fun onAvailableChanged(available: Boolean) {
        EventBus.getDefault().post(NetworkAvailableEvent(available))
    }

    override fun onWifiChanged(wifiEnabled: Boolean) {
        EventBus.getDefault().post(WifiChangedEvent(wifiEnabled))
        if (downloadInitialized && !wifiEnabled) {
            DownloadController.getInstance().resumeQueue()
        }
    }

    override fun onMobileChanged(mobileEnabled: Boolean) {
    }
}
