/*
 * Turns each response body into a JSON body. A reply wrapped as suggestion(...); that contains q:,
 * p: and s:[ is unwrapped. Any other reply becomes the fixed empty object rsp. The body text is
 * read from a cloned buffer, and the rebuilt response keeps the original status and headers.
 */
package com.solnevia.browser.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class SuggestionInterceptor : Interceptor {

    companion object {

        const val mt = "text/javascript; charset=utf-8"

        const val rsp = "{q:\"\",p:false,s:[]}"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.proceed(chain.request())
        val body = original.body ?: return original

        val mediaType = body.contentType()
        val charset = mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        val source = body.source()
        // Buffers the whole body, so the clone holds all of it before the text is decoded.
        source.request(Long.MAX_VALUE)
        val raw = source.buffer.clone().readString(charset).trim()

        var newContent = rsp
        try {
            if (raw.startsWith("suggestion(") &&
                raw.contains("q:") &&
                raw.contains("p:") &&
                raw.contains("s:[") &&
                raw.endsWith("]});")) {
                // For example, suggestion({q:"a",p:false,s:["ab"]}); becomes
                // {q:"a",p:false,s:["ab"]}.
                newContent = raw
                    .removePrefix("suggestion(")
                    .trimEnd()
                    .removeSuffix(");")
            }
        } catch (e: Exception) {
        }

        // The JSON type is set whatever content type the server sent.
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        val newBody = newContent.toResponseBody(jsonMediaType)

        return original.newBuilder()
            .body(newBody)
            .build()
    }
}
