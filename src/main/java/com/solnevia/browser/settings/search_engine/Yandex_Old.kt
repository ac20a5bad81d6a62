package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.R
import com.solnevia.browser.AppContext

/**
 * Name is resolved on first access; keyword matches search_url's #KEY# parameter.
 */
object Yandex_Old : SearchEngine(
    index = 7,
    name = AppContext.instance.getString(R.string.settings_yandex),
    value = 7,
    search_url = "https://yandex.com/search/?text=#KEY#",
    domain = "yandex.com",
    keyword = "text"
)
