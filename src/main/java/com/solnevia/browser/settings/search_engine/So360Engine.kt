package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 360搜索
 */
object So360Engine: SearchEngine(
    index = 3,
    name = AppContext.instance.getString(R.string.engine_360),
    value = 3,
    search_url = "https://m.so.com/s?q=#KEY#",
    domain = "m.so.com",
    keyword = "q"
)
