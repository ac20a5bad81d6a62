package com.solnevia.browser.base

/** Opens each of the given URLs in a new page. */
class NewPagesEvent(val list: List<String>)
