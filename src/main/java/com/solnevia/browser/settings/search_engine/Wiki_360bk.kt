/*
 * A single shared engine whose first argument is 2 while the third is 102. "word" names the query
 * key.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Wiki_360bk : SearchEngine(
    2, AppContext.instance.getString(R.string.settings_wiki_360bk),
    102, "https://m.baike.so.com/api/doc/search?word=#KEY#", "m.baike.so.com", "word"
)
