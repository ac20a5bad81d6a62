/*
 * One typed group inside BingAnswer.Results, holding its BingSuggest entries.
 */
package com.solnevia.browser.network

data class BingResult(
    val Type: String, val Suggests: List<BingSuggest>,
)
