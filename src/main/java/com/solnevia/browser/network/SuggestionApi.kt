/*
 * Declares a GET to /su that sends the keyword as wd and cb, default suggestion, which is the
 * prefix the interceptor strips.
 */
package com.solnevia.browser.network

import retrofit2.http.GET
import retrofit2.http.Query

interface SuggestionApi {

    /**
     * 建议
     */
    @GET("/su")
    suspend fun suggestion(
        @Query("wd") keyword: String,
        @Query("cb") suggestion: String = "suggestion"
    ): Suggestion
}
