/*
 * Response for fiction suggestions, filled by Gson from the JSON "suggestions" list.
 */
package com.solnevia.browser.network.fiction

data class Fictions(
    val suggestions: List<String>,
)
