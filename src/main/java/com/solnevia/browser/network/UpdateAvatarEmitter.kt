/*
 * Uploads a new avatar from a request body plus a multipart file part and emits one Result holding
 * the server's UpdateAvatarResponse data or a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 更新头像接口 Emitter
 *
 * data: UpdateAvatarResponse
 */
internal class UpdateAvatarEmitter(
    private val body: RequestBody,
    private val part: MultipartBody.Part,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<UpdateAvatarResponse>>) {
        val result = try {
            // Both parts are passed through as given; this class neither builds nor inspects them.
            val resp = BrowserNetwork.updateAvatar(body, part)
            if (resp.code == 0)
                resp.data?.let { Result.success(it) } ?: Result.failure(RuntimeException("response no data"))
            else
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
