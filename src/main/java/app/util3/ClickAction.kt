/*
 * A single-method interface, so a lambda can serve as a toast click handler.
 */
package app.util3

fun interface ClickAction {
    fun onClick()
}
