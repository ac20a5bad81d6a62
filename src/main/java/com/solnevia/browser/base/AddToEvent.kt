/*
 * Mutable holder of a title, a URL, an integer type and four independent boolean flags, each with
 * a default.
 */
package com.solnevia.browser.base

class AddToEvent(
    var title: String = "",
    var url: String = "",
    var type: Int = 0,
    var addToReadings: Boolean = false,
    var addToBookmarks: Boolean = false,
    var addToCollects: Boolean = false,
    var addToHome: Boolean = false,
)
