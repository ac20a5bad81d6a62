package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

/**
 * 维基百科
 */
object WikipediaEngine: SearchEngine(
    index = 4,
    name = AppContext.instance.getString(R.string.engine_wiki_baike),
    value = 104,
    search_url = "https://zh.m.wikipedia.org/wiki/#KEY#",
    domain = "zh.m.wikipedia.org",
    keyword = "/wiki/"
)
