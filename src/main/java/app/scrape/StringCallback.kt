/*
 * Receives the decoded response text or the failure from HtmlFetcher.loadText.
 */
package app.scrape

interface StringCallback {
    fun onSuccess(html: String)
    fun onError(e: Exception)
}
