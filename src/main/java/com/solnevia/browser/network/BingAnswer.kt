/*
 * The root of a suggestion answer; Results is nullable, so readers must handle null.
 */
package com.solnevia.browser.network

data class BingAnswer(
    val Query: String, val FullResults: Int, val Results: List<BingResult>?,
)
