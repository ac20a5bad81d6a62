/*
 * One hot-search entry pairing a keyword with a URL, filled by Gson.
 */
package com.solnevia.browser.network.hot_search

data class HotSearch(
    val keyword: String,
    val url: String,
)
