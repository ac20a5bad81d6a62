package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 搜狗搜索
 */
object SogouEngine: SearchEngine(
    index = 2,
    name = AppContext.instance.getString(R.string.engine_sogou),
    value = 2,
    search_url = "https://m.sogou.com/web/searchList.jsp?keyword=#KEY#",
    domain = "m.sogou.com",
    keyword = "keyword"
)
