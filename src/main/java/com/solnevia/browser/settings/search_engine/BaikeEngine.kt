/*
 * Defines a singleton engine entry with rank 103, whose search URL carries a #KEY# marker in its
 * keyword parameter.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object BaikeEngine: SearchEngine(
    index = 3,
    name = AppContext.instance.getString(R.string.engine_baike),
    value = 103,
    search_url = "https://m.baike.com/search?keyword=#KEY#",
    domain = "m.baike.com",
    keyword = "keyword"
)
