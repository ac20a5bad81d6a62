/*
 * A single shared engine that uses quark.sm.cn as its host. "q" matches the parameter that carries
 * #KEY# in its URL.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object ShenMaQK : SearchEngine(8, AppContext.instance.getString(R.string.settings_shenmaqk),
    8,
    "https://quark.sm.cn/s?from=kkframenew&q=#KEY#",
    "quark.sm.cn",
    "q"
)
