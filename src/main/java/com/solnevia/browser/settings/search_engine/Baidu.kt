/*
 * A single shared engine instance whose title string is read from app resources once, when the
 * object first initialises.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Baidu : SearchEngine(
    0,
    AppContext.instance.getString(R.string.settings_baidu),
    0,
    "https://m.baidu.com/s?from=###&word=#KEY#",
    "m.baidu.com",
    "word"
)
