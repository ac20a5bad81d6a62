/*
 * Singleton that forwards getHotSearch to a Retrofit proxy, which is created from the shared
 * instance on first use.
 */
package com.solnevia.browser.network.hot_search

import com.solnevia.browser.network.getRetrofit

import retrofit2.http.GET

object HotSearchService : HotSearchApi {
    private val delegate = getRetrofit().create(HotSearchApi::class.java)

    @GET("/search/hotsearch")
    override suspend fun getHotSearch(): HotSearchs {
        return delegate.getHotSearch()
    }
}
