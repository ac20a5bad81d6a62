/*
 * Signs every GET request. It adds a timestamp in Unix seconds and an X-Request-Sign header
 * holding the Base64 HMAC-SHA256 of the encoded query followed by that timestamp. Other methods
 * pass through unsigned.
 */
package com.solnevia.browser.network.interceptor

import app.util2.HmacSigner
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val now = System.currentTimeMillis() / 1000
        val query = request.url.encodedQuery

        if (request.method == "GET") {
            val requestBuilder = request.newBuilder()
            requestBuilder.header("X-Request-Timestamp", now.toString())

            // For example, query "a=1" with now 1234 signs "a=11234", and a GET with no query
            // signs only "1234".
            val message = (query ?: "") + now
            val signature = HmacSigner.hmacSha256Base64(message)
            requestBuilder.header("X-Request-Sign", signature)

            request = requestBuilder.build()
        }

        return chain.proceed(request)
    }
}
