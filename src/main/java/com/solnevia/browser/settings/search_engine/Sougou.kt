/*
 * A single shared engine. Its last argument, "keyword", matches the URL parameter that carries
 * #KEY#.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Sougou : SearchEngine(2, AppContext.instance.getString(R.string.settings_sougou),
    2,
    "https://m.sogou.com/web/searchList.jsp?keyword=#KEY#",
    "m.sogou.com",
    "keyword"
)
