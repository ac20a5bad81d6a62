/*
 * Pairs read-only nonce and code strings, both of which the constructor requires.
 */
package com.solnevia.browser.base

class WxAuthCodeEvent(val nonce: String, val code: String)
