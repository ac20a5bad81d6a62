/*
 * A single shared engine whose title is read from resources the first time the object is used and
 * is not read again afterwards.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object TouTiao : SearchEngine(5, AppContext.instance.getString(R.string.settings_toutiao),
    5,
    "https://so.toutiao.com/search?keyword=#KEY#",
    "so.toutiao.com",
    "keyword"
)
