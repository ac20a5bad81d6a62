package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 360百科
 */
object So360BaikeEngine: SearchEngine(
    index = 2,
    name = AppContext.instance.getString(R.string.engine_360baike),
    value = 102,
    search_url = "https://m.baike.so.com/api/doc/search?word=#KEY#",
    domain = "m.baike.so.com",
    keyword = "word"
)
