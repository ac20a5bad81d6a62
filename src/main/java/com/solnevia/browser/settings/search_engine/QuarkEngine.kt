package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 夸克搜索
 */
object QuarkEngine: SearchEngine(
    index = 8,
    name = AppContext.instance.getString(R.string.engine_quark),
    value = 8,
    search_url = "https://quark.sm.cn/s?from=kkframenew&q=#KEY#",
    domain = "quark.sm.cn",
    keyword = "q"
)
