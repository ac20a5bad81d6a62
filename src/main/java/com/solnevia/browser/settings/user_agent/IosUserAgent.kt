/*
 * Option stored as code 1 with a fixed iPhone-style user-agent string and the localized ua_iphone
 * label.
 */
package com.solnevia.browser.settings.user_agent

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object IosUserAgent : UserAgentOption(
    AppContext.instance.getString(R.string.ua_iphone),
    1,
    "Mozilla/5.0 (iPhone; CPU iPhone OS 15_6 like Mac OS X) AppleWebKit/537.36 (KHTML, like Gecko) CriOS/105.0.5195.100 Mobile/15E148 Safari/537.36"
)
