package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.R
import com.solnevia.browser.app.AppContext

/**
 * Name is resolved on first access; queryName matches url's #KEY# parameter.
 */
object Yandex_Old : SearchEngine(
    id = 7,
    name = AppContext.instance.getString(R.string.settings_yandex),
    faviconResId = 7,
    url = "https://yandex.com/search/?text=#KEY#",
    baseUrl = "yandex.com",
    queryName = "text"
)
