/*
 * Retrofit call fetching suggestions for keyword q from qsonhs.aspx.
 */
package com.solnevia.browser.network

import retrofit2.http.GET
import retrofit2.http.Query

interface BingSuggestionApi {
    @GET("qsonhs.aspx")
    suspend fun suggestion(@Query("q") keyword: String): BingSuggestionResult
}
