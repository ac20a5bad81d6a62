/*
 * Makes sure the poster response always reaches the caller with a readable body. It reads the body
 * once, then rebuilds the response with the same text and type. If the body is empty, untyped or
 * fails to read, it substitutes a JSON body with an empty images list.
 */
package com.solnevia.browser.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class PosterInterceptor : Interceptor {
    companion object {
        const val mt = "text/javascript; charset=utf-8"
        const val rsp = """{"images": []}"""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The call to proceed sits outside the try, so failures of the call itself still
        // propagate; only reading the body falls back.
        val response = chain.proceed(chain.request())
        return try {
            val body = response.body
            val contentType = body?.contentType()
            // string() consumes the one-shot body, which is why every branch must attach a freshly
            // built body.
            val content = body?.string().orEmpty()
            if (content.isNotEmpty() && contentType != null) {
                response.newBuilder()
                    .body(content.toResponseBody(contentType))
                    .build()
            } else {
                // Empty or untyped body: fall back to an empty image list
                response.newBuilder()
                    .body(rsp.toResponseBody(mt.toMediaType()))
                    .build()
            }
        } catch (@Suppress("SwallowedException") e: Exception) {
            response.newBuilder()
                .body(rsp.toResponseBody(mt.toMediaType()))
                .build()
        }
    }
}
