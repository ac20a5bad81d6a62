/*
 * Declares the parameterless request that fetches the hot-search list.
 */
package com.solnevia.browser.network.hot_search

import retrofit2.http.GET

interface HotSearchApi {

    @GET("/search/hotsearch")
    suspend fun getHotSearch(): HotSearchs

}
