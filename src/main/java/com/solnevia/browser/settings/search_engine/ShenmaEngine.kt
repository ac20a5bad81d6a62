package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 神马搜索
 */
object ShenmaEngine: SearchEngine(
    index = 4,
    name = AppContext.instance.getString(R.string.engine_shenma),
    value = 4,
    search_url = "https://so.m.sm.cn/s?from=ucframe&q=#KEY#",
    domain = "so.m.sm.cn",
    keyword = "q"
)
