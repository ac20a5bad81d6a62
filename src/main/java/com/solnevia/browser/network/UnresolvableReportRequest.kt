/*
 * Request body for reportUnresolvable, naming an origin host; errorCode and searchKeyword may be
 * null.
 */
package com.solnevia.browser.network

data class UnresolvableReportRequest(
    val originHost: String,
    val errorCode: Int?,
    val searchKeyword: String?,
    val hadMapping: Boolean
)
