package com.solnevia.browser.settings.user_agent

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * Value 2: a desktop Chrome string, so sites serve their PC pages.
 */
object DesktopUserAgent : UserAgentOption(
    AppContext.instance.getString(R.string.ua_desktop),
    2,
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"
)
