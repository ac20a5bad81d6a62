/*
 * Declares Retrofit suspend calls for version data: a GET decoded straight into Update, and a POST
 * that sends an UpdateRequest body and returns an ApiResponse.
 */
package com.solnevia.browser.network.version

import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.UpdateCheckData
import com.solnevia.browser.network.UpdateRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface VersionApi {
    @GET("/version")
    suspend fun update(): Update

    /**
     * 检测更新: the app's server answers with the newest published version.
     */
    @POST("version/check")
    suspend fun updateCheck(@Body request: UpdateRequest): ApiResponse<UpdateCheckData>
}
