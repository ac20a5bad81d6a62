/*
 * A single shared engine whose first argument is 1 and third is 101. "key" names the query
 * parameter.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Wiki_sgbk : SearchEngine(
    1, AppContext.instance.getString(R.string.settings_wiki_sgbk),
    101, "https://baike.sogou.com/m/fullLemma?key=#KEY#", "baike.sogou.com", "key"
)
