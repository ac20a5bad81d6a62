/*
 * A single shared engine. "text" matches the query parameter that carries #KEY# in its URL.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Yandex : SearchEngine(7, AppContext.instance.getString(R.string.settings_yandex),
    7,
    "https://m.yandex.com.ge/search/?text=#KEY#",
    "m.yandex.com.ge",
    "text"
)
