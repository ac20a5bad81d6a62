/*
 * Implements SuggestionApi as a singleton by passing each call to a Retrofit proxy built from
 * bs_retrofit.
 */
package com.solnevia.browser.network

object SuggestionService : SuggestionApi {

    private val delegate: SuggestionApi = bs_retrofit.create(SuggestionApi::class.java)

    override suspend fun suggestion(keyword: String, suggestion: String): Suggestion {
        return delegate.suggestion(keyword, suggestion)
    }

}
