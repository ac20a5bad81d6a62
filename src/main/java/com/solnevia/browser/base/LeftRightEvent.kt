/*
 * Holds three mutable flags, canGoBack, canGoForward and nextArticle, each false unless passed.
 */
package com.solnevia.browser.base

class LeftRightEvent(
    var canGoBack: Boolean = false,
    var canGoForward: Boolean = false,
    var nextArticle: Boolean = false
) {

}
