/*
 * Holds a scheme, a URI and a site, each as a string.
 */
package com.solnevia.browser.network

data class SchemeReportRequest(
    val scheme: String,
    val uri: String,
    val site: String
)
