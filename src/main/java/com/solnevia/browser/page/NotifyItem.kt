/*
 * Open, mutable notification entry with an untyped payload; expanded by default.
 */
package com.solnevia.browser.page

open class NotifyItem(
    var type: Int,
    var title: String,
    var content: String,
    var data: Any,
    var expanded: Boolean = true
)
