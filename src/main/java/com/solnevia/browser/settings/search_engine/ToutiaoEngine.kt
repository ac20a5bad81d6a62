package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 头条搜索
 */
object ToutiaoEngine: SearchEngine(
    index = 5,
    name = AppContext.instance.getString(R.string.engine_toutiao),
    value = 5,
    search_url = "https://so.toutiao.com/search?keyword=#KEY#",
    domain = "so.toutiao.com",
    keyword = "keyword"
)
