/*
 * Sets a fixed set of headers on every outgoing request: JSON content type, wildcard Accept, the
 * DeviceIdStore id, hard-coded version code and name, the App channel and the user's token.
 * header() replaces earlier values, so these override anything set upstream.
 */
package com.solnevia.browser.network.interceptor

import com.solnevia.browser.App
import app.sync.DeviceIdStore
import okhttp3.Interceptor
import okhttp3.Response

class JsonHeaderInterceptor: Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("Accept", "*/*")
        requestBuilder.header("device-id", DeviceIdStore.getDeviceId())
        requestBuilder.header("version-code", "1507")
        requestBuilder.header("version-name", "5.1.6")
        requestBuilder.header("channel-name", App.Companion.channel)
        // With no logged-in user, the user-token header is still sent, but with an empty value.
        if (App.Companion.user == null) {
            requestBuilder.header("user-token", "")
        }else{
            requestBuilder.header("user-token", App.Companion.user!!.token)
        }
        return chain.proceed(requestBuilder.build())
    }
}
