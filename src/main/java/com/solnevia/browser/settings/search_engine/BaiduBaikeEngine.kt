package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 百度百科
 */
object BaiduBaikeEngine: SearchEngine(
    index = 0,
    name = AppContext.instance.getString(R.string.engine_baidu_baike),
    value = 100,
    search_url = "https://wapbaike.baidu.com/item/#KEY#",
    domain = "wapbaike.baidu.com",
    keyword = "/item/"
)
