/*
 * Defines the built-in Baidu search engine entry, whose query parameter is word.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object BaiduEngine : SearchEngine(
    0,
    AppContext.instance.getString(R.string.engine_baidu),
    0,
    "https://m.baidu.com/s?from=###&word=#KEY#",
    "m.baidu.com",
    "word"
)
