/*
 * Fetches poster data with query parameters fixed in the path, returning PosterResponse without an
 * ApiResponse wrapper.
 */
package com.solnevia.browser.network

import retrofit2.http.GET

interface PosterApi {

    @GET("HPImageArchive.aspx?format=js&idx=0&n=10&mkt=zh-CN")
    suspend fun getPoster(): PosterResponse
}
