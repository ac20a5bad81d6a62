/*
 * Sets browser-like headers on each suggestion request and makes sure the response always carries
 * a body Gson can read. A non-empty body with a content type is rebuilt from its text. An empty or
 * untyped body, or a read that throws, is swapped for a fixed JSON with empty results.
 */
package com.solnevia.browser.network

import com.solnevia.browser.settings.user_agent.SystemUserAgent
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response

class BingSuggestionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .also {
                // header replaces any existing value rather than adding a second one.
                it.header("User-Agent", SystemUserAgent.ua)
                it.header("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8,zh-TW;q=0.7,lv;q=0.6")
            }
        val response = chain.proceed(builder.build())
        try {
            val contentType = response.body?.contentType()
            // string() consumes the body, so a fresh body must be attached before returning or the
            // converter would find it already read.
            val content = response.body?.string()
            if (!content.isNullOrEmpty() && null != contentType) {
                return response.newBuilder()
                    .body(content.toResponseBody(contentType))
                    .build()
            }
        } catch (e: Exception) {
            // fall through to the empty suggestion result
        }
        val type = mt.toMediaType()
        return response.newBuilder()
            .body(rsp.toResponseBody(type))
            .build()
    }

    companion object {
        const val mt = "text/javascript; charset=utf-8"
        /**
         * Same shape as BingSuggestionResult, so a failure parses to AS with Query "" and zero
         * results.
         */
        const val rsp = "{\"AS\": {\"Query\": \"\",\"FullResults\": 0,\"Results\": []}}"
    }
}
