package util

/**
 * HTML text helper used by the reader's catalogue to read an EPUB chapter's title.
 */
object FirstBootCallback {
    /**
     * Every piece of html from startTag up to and including the next endTag, in order of
     * appearance; an unclosed startTag ends the search.
     */
    fun findHtmlTag(startTag: String, endTag: String, html: String): List<String> {
        val found = ArrayList<String>()
        var from = 0
        while (true) {
            val start = html.indexOf(startTag, from)
            if (start < 0) break
            val end = html.indexOf(endTag, start + startTag.length)
            if (end < 0) break
            found.add(html.substring(start, end + endTag.length))
            from = end + endTag.length
        }
        return found
    }
}
