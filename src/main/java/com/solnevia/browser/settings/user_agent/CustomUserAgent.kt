/*
 * Option stored as code 3; its string comes from the ua_custom_value key.
 */
package com.solnevia.browser.settings.user_agent

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object CustomUserAgent :
    UserAgentOption(AppContext.instance.getString(R.string.ua_custom), 3, "")
