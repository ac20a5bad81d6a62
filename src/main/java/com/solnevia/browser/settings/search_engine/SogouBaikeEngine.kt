package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 搜狗百科
 */
object SogouBaikeEngine: SearchEngine(
    index = 1,
    name = AppContext.instance.getString(R.string.engine_sogou_baike),
    value = 101,
    search_url = "https://baike.sogou.com/m/fullLemma?key=#KEY#",
    domain = "baike.sogou.com",
    keyword = "key"
)
