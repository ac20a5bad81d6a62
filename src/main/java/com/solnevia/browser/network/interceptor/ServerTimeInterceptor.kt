/*
 * Passes each request on unchanged. When the response has a parsable Date header, its epoch
 * milliseconds are handed to ServerTime.
 */
package com.solnevia.browser.network.interceptor

import com.solnevia.browser.network.ServerTime
import okhttp3.Interceptor
import okhttp3.Response

class ServerTimeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        try {
            val date = response.headers.getDate("Date") // 服务器 GMT 时间
            if (date != null) {
                ServerTime.updateFromServerEpoch(date.time) // 记录服务器 epoch 毫秒
            }
        } catch (_: Throwable) { /* ignore */ }
        return response
    }
}
