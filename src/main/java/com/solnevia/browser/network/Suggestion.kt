/*
 * Mirrors the object that SuggestionInterceptor unwraps, with fields q, p and the string list s.
 */
package com.solnevia.browser.network

data class Suggestion (

    val p: Boolean,

    val q: String,

    val s: List<String>
)
