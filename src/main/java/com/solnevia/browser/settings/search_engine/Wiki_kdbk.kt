/*
 * A single shared engine. "keyword" matches the query parameter that carries #KEY# in its URL.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Wiki_kdbk : SearchEngine(
    3, AppContext.instance.getString(R.string.settings_wiki_kdbk),
    103, "https://m.baike.com/search?keyword=#KEY#", "m.baike.com", "keyword"
)
