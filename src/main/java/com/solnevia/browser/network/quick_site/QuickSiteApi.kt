/*
 * Declares the quick-site lookup, sending the keyword as the "q" query parameter.
 */
package com.solnevia.browser.network.quick_site

import retrofit2.http.GET
import retrofit2.http.Query

interface QuickSiteApi {

    @GET("/search/quicksite")
    suspend fun getQuickSite(
        @Query("q") keyword: String,
    ): QuickSites

}
