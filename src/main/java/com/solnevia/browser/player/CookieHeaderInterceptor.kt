/*
 * Adds headers to each OkHttp request for a player stream: the shared User-Agent and the source's
 * Referer, passed through UrlUtils.toAsciiUrl, on every request, and the Cookie only for the
 * source's host.
 */
package com.solnevia.browser.player

import com.solnevia.browser.settings.user_agent.SystemUserAgent

import app.pages.SourceInfo
import app.util3.UrlUtils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

internal class CookieHeaderInterceptor(
    private val cookie: String,
    private val source: SourceInfo
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
            .header("User-Agent", SystemUserAgent.ua)
        // A source that does not parse as an HTTP URL has a null host, so the Cookie is never sent
        // for it.
        if (request.url.host == source.getSource().toHttpUrlOrNull()?.host) {
            requestBuilder.header("Cookie", cookie)
        }
        requestBuilder.header("Referer", UrlUtils.toAsciiUrl(source.getReferer()))
        return chain.proceed(requestBuilder.build())
    }
}
