package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 俄罗斯Yandex搜索
 */
object YandexEngine: SearchEngine(
    index = 7,
    name = AppContext.instance.getString(R.string.engine_yandex),
    value = 7,
    search_url = "https://m.yandex.com.ge/search/?text=#KEY#",
    domain = "m.yandex.com.ge",
    keyword = "text"
)
