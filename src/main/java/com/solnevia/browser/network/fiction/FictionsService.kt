/*
 * Singleton that forwards each suggestion call to a Retrofit proxy built from the shared instance
 * when the object is first used.
 */
package com.solnevia.browser.network.fiction

import com.solnevia.browser.network.getRetrofit

import retrofit2.http.GET
import retrofit2.http.Query

object FictionsService : FictionsApi {
    private val delegate = getRetrofit().create(FictionsApi::class.java)

    @GET("/search/suggestion")
    override suspend fun getFictionSuggestion(
        @Query("keywords") keyword: String,
        @Query("limit") limit: Int,
        @Query("type") type: Int,
        @Query("url") url: String,
    ): Fictions {
        // The proxy reads its annotations from FictionsApi, not this override. Kotlin carries the
        // interface's default arguments over, so callers may still omit limit, type and url.
        return delegate.getFictionSuggestion(keyword, limit, type, url)
    }
}
