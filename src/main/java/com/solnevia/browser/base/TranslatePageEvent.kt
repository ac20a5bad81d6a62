package com.solnevia.browser.base

/** Asks the current page to translate itself with the named engine ("baidu", "youdao", "google"). */
class TranslatePageEvent(val type: String)
