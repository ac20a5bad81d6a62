/*
 * Singleton that forwards quick-site lookups to a Retrofit proxy. The proxy reads its annotations
 * from QuickSiteApi, so endpoint changes belong there.
 */
package com.solnevia.browser.network.quick_site

import com.solnevia.browser.network.getRetrofit

import retrofit2.http.GET
import retrofit2.http.Query

object QuickSiteService : QuickSiteApi {
    private val delegate = getRetrofit().create(QuickSiteApi::class.java)

    @GET("/search/quicksite")
    override suspend fun getQuickSite(@Query("q") keyword: String): QuickSites {
        return delegate.getQuickSite(keyword)
    }
}
