/*
 * Reports which item was chosen by its integer position.
 */
package com.solnevia.browser.ui.popup

interface PositionListener {
    fun onItemSelected(position: Int)
}
