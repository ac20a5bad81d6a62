/*
 * Singleton forwarding suggestion calls to a proxy from bing_suggestion_retrofit.
 */
package com.solnevia.browser.network

object BingSuggestionService : BingSuggestionApi by bing_suggestion_retrofit.create(
    BingSuggestionApi::class.java
)
