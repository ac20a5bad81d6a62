/*
 * Holds one site entry with a numeric type, a title and a URL.
 */
package com.solnevia.browser.network

data class Site (

    val type: Int,

    val title: String,

    val url: String
)
