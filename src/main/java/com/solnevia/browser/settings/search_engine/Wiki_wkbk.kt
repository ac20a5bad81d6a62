/*
 * A single shared engine that puts #KEY# after the "/wiki/" path prefix, which is passed as the
 * last argument.
 */
package com.solnevia.browser.settings.search_engine

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object Wiki_wkbk : SearchEngine(
    4, AppContext.instance.getString(R.string.settings_wiki_wkbk),
    104, "https://zh.m.wikipedia.org/wiki/#KEY#", "zh.m.wikipedia.org", "/wiki/"
)
