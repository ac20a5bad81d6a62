/*
 * Holds a source string and a referer string, both empty by default, with read-only getters.
 */
package app.pages

class SourceInfo(private var source: String = "", referer: String = "") {

    private var referer = referer

    fun getReferer() = referer

    fun getSource() = source
}
