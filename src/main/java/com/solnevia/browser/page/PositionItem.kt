package com.solnevia.browser.page

/** A video's place on screen in px: left and top margins, width and height. */
data class PositionItem(val left: Int, val top: Int, val width: Int, val height: Int)
