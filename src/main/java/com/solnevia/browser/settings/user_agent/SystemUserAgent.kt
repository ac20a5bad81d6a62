/*
 * Default option with code 0. The string is built once, when the object initializes, by filling
 * the device's Android release, upper-cased brand and model into a fixed Chrome-style mobile
 * template.
 */
package com.solnevia.browser.settings.user_agent

import android.os.Build
import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object SystemUserAgent :
    UserAgentOption(AppContext.instance.getString(R.string.ua_system), 0, run {
        val version = Build.VERSION.RELEASE
        val product = Build.BRAND.uppercase()
        val model = Build.MODEL

        "Mozilla/5.0 (Linux; Android $version; $product/$model) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/122.0.0.0 Mobile Safari/537.36"
    })
