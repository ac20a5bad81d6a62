/*
 * Open, mutable holder for a single URL string.
 */
package com.solnevia.browser.page

open class HistoryItem(
    var url: String
)
