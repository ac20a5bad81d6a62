/*
 * Sets the same three headers as CookieHeaderInterceptor: User-Agent and Referer on every request,
 * and the given Cookie only when the request host matches the source host.
 */
package com.solnevia.browser.player

import com.solnevia.browser.settings.user_agent.SystemUserAgent

import app.pages.SourceInfo
import app.util3.UrlUtils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class CookieHeaderInterceptorB(private val cookie: String, private val source: SourceInfo) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val newBuilder: Request.Builder = request.newBuilder()
        newBuilder.header("User-Agent", SystemUserAgent.ua)
        // Hosts are compared as exact strings, so a request to any other host, a subdomain
        // included, goes without the Cookie.
        if (request.url.host == source.getSource().toHttpUrlOrNull()?.host) {
            newBuilder.header("Cookie", cookie)
        }
        // header() replaces any Referer already on the request rather than adding a second one.
        newBuilder.header("Referer", UrlUtils.toAsciiUrl(source.getReferer()))
        return chain.proceed(newBuilder.build())
    }
}
