/*
 * Holds a Long total alongside a list of Config entries.
 */
package com.solnevia.browser.network

data class ConfigResult(
    val total: Long,
    val list: List<Config>,
)
