/*
 * In-memory, process-wide store for the last search: its result strings and URL.
 */
package app.pages

object SearchState {
    private val searchResults = ArrayList<String>()
    private var searchUrl = ""

    /**
     * Returns the live backing list, so a reference held by a caller shows the contents of the
     * next saveSearch.
     */
    fun getSearchResults(): List<String> = searchResults
    fun getSearchUrl() = searchUrl

    /**
     * Replaces the results and does not append to them.
     */
    fun saveSearch(list: List<String>, url: String) {
        searchResults.clear()
        searchResults.addAll(list)
        searchUrl = url
    }
}
