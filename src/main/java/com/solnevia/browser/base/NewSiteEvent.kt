/*
 * Holds a mutable url plus a searchType Int that is zero when not passed.
 */
package com.solnevia.browser.base

class NewSiteEvent(var url: String, var searchType: Int = 0)
