/*
 * Singleton PosterApi that forwards getPoster to an implementation created from poster_retrofit.
 */
package com.solnevia.browser.network

import retrofit2.http.GET

object PosterService : PosterApi {
    private val delegate: PosterApi = poster_retrofit.create(PosterApi::class.java)

    @GET("HPImageArchive.aspx?format=js&idx=0&n=10&mkt=zh-CN")
    override suspend fun getPoster(): PosterResponse = delegate.getPoster()
}
