package app.scrape

import k7.f_2

/**
 * HtmlFetcher.loadDoc calls these methods on the UI thread.
 */
interface DocCallback {
    fun onDocument(doc: f_2)
    fun onError(e: Exception)
}
