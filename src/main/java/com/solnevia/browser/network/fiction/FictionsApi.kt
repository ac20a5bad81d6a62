/*
 * Declares the suggestion request. Only keyword is required; when omitted, limit defaults to 3,
 * type to 1 and url to empty.
 */
package com.solnevia.browser.network.fiction

import retrofit2.http.GET
import retrofit2.http.Query

interface FictionsApi {

    @GET("/search/suggestion")
    suspend fun getFictionSuggestion(
        @Query("keywords") keyword: String,
        @Query("limit") limit: Int = 3,
        @Query("type") type: Int = 1,
        @Query("url") url: String = "",
    ): Fictions

}
