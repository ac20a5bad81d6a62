/*
 * Keeps a single mutable url string, required at construction and reassignable afterwards.
 */
package com.solnevia.browser.base

class NewPageEvent(var url: String)
