/*
 * A single shared engine whose first and third arguments are both 4. The last argument names the
 * query key.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object ShenMa : SearchEngine(4, AppContext.instance.getString(R.string.settings_shenmauc),
    4,
    "https://so.m.sm.cn/s?from=ucframe&q=#KEY#",
    "so.m.sm.cn",
    "q"
)
