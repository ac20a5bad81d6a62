/*
 * Single-method callback that receives an HTML content string.
 */
package app.pages

interface HtmlCallback {
    fun onHtml(content: String)
}
