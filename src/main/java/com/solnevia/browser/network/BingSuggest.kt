/*
 * A single suggestion entry with Txt, Type, Sk and integer HCS.
 */
package com.solnevia.browser.network

data class BingSuggest(
    val Txt: String, val Type: String, val Sk: String, val HCS: Int,
)
