/*
 * Maps the top-level "AS" object of a suggestion response.
 */
package com.solnevia.browser.network

data class BingSuggestionResult(
    val AS: BingAnswer
)
