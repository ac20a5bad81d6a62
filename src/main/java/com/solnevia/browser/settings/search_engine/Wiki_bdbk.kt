/*
 * A single shared engine that puts #KEY# in the URL path, so its last argument is the "/item/"
 * path prefix.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Wiki_bdbk : SearchEngine(
    0, AppContext.instance.getString(R.string.settings_wiki_bdbk),
    100, "https://wapbaike.baidu.com/item/#KEY#", "wapbaike.baidu.com", "/item/"
)
