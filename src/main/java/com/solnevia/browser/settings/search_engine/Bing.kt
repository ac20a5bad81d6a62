/*
 * A single shared engine instance. Its last argument, "q", matches the query parameter that holds
 * #KEY# in its URL.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Bing : SearchEngine(1,
    AppContext.instance.getString(R.string.settings_bing),
    1,
    "https://cn.bing.com/search?q=#KEY#",
    "cn.bing.com",
    "q"
)
