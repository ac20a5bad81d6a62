/*
 * Response wrapper; Gson fills quicksite from the JSON key of the same name.
 */
package com.solnevia.browser.network.quick_site

data class QuickSites(
    val quicksite: List<QuickSite>,
)
