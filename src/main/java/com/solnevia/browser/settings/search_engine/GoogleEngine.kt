/*
 * Defines the built-in Google search engine entry, whose query parameter is q.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object GoogleEngine : SearchEngine(
    6, AppContext.instance.getString(R.string.engine_google),
    6,
    "https://www.google.com/search?q=#KEY#",
    "www.google.com",
    "q"
)
