/*
 * Receives the parsed page or the failure from HtmlFetcher.loadDoc.
 */
package app.scrape

import org.jsoup.nodes.Document

interface DocCallback {
    fun onDocument(doc: Document)
    fun onError(e: Exception)
}
