/*
 * Uploads one multipart feedback part through BrowserNetwork and emits one Result with the
 * UpdateFeedbackResponse. It emits a failure instead for exceptions, non-zero codes or absent
 * data.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result
import okhttp3.MultipartBody

suspend fun UploadFeedbackFlow(
    scope: LiveDataScope<Result<UpdateFeedbackResponse>>,
    body: MultipartBody.Part,
) {
    val result = try {
        val response = BrowserNetwork.uploadFeedback(body)
        val responseBody = response
        if (responseBody.code == 0) {
            responseBody.data?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("response no data"))
        } else {
            // The message carries both the response code and msg; for example, code 5 gives "error
            // code: 5, msg: …".
            Result.failure(RuntimeException("error code: ${responseBody.code}, msg: ${responseBody.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
    scope.emit(result)
}
