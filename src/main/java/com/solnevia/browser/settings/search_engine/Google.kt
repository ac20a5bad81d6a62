/*
 * A single shared engine whose title is read once when the object initialises, so
 * AppContext.instance must exist before first access.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Google : SearchEngine(6, AppContext.instance.getString(R.string.settings_google),
    6,
    "https://www.google.com/search?q=#KEY#",
    "www.google.com",
    "q"
)
