/*
 * One quick-site entry with logo, name and URL strings from the response.
 */
package com.solnevia.browser.network.quick_site

data class QuickSite(
    val logo: String,
    val name: String,
    val url: String,
)
