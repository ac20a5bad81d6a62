/*
 * Defines the built-in Bing search engine entry, whose query parameter is q.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object BingEngine : SearchEngine(
    1,
    AppContext.instance.getString(R.string.engine_bing),
    1,
    "https://cn.bing.com/search?q=#KEY#",
    "cn.bing.com",
    "q"
)
