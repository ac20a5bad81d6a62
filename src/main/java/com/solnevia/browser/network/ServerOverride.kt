package com.solnevia.browser.network

/**
 * Where the app's servers are reached. By default every URL stays as written. When the system
 * property `solnevia.server` names an origin (for example `http://127.0.0.1:8090`), URLs on the
 * app's own hosts and on the suggestion, poster, crash-report, filter-list and legal-page hosts
 * are sent to that origin instead, keeping their path and query; every other URL is unchanged.
 */
object ServerOverride {

    const val PROPERTY = "solnevia.server"

    private val HOSTS = setOf(
        "api.browser.example", "www.browser.example", "browser.example", "www.app.example",
        "mapi.example", "api.example", "filters.example",
        "suggestion.baidu.com", "api.bing.com", "cn.bing.com", "easylist-downloads.adblockplus.org"
    )

    fun url(url: String): String {
        val origin = System.getProperty(PROPERTY)?.trimEnd('/')
        if (origin.isNullOrEmpty()) return url
        val start = url.indexOf("://")
        if (start < 0) return url
        val end = url.indexOf('/', start + 3).let { if (it < 0) url.length else it }
        val host = url.substring(start + 3, end).substringBefore(':')
        return if (host in HOSTS) origin + url.substring(end) else url
    }
}
