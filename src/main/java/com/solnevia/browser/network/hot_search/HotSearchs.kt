/*
 * Wrapper whose hotsearchs property must match the JSON key holding the entries.
 */
package com.solnevia.browser.network.hot_search

data class HotSearchs(
    val hotsearchs: List<HotSearch>,
)
