/*
 * Groups read-only site, source and errorCodeName strings, and a stage string that callers may
 * omit.
 */
package com.solnevia.browser.base

class PlayErrorEvent(val site: String, val source: String, val errorCodeName: String, val stage: String = "")
