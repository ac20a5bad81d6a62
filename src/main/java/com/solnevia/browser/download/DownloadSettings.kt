package com.solnevia.browser.download

import com.solnevia.browser.App
import com.solnevia.browser.R

/**
 * The download settings as text for DownloadSettingFragment: the base folder, and what
 * DownloadController gives Fetch (3 downloads at once, one connection each, any network).
 */
object DownloadSettings {
    fun pathText(): String = DownloadDirectories.getBaseDir()

    fun taskCountText(): String = "3"

    fun threadCountText(): String = "1"

    fun networkText(): String = App.context.getString(R.string.download_network_all)
}
