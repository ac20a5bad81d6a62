package app.pages

import com.solnevia.browser.parcelable.PageSite

/**
 * Every action below takes the same lock, so tab edits never interleave. An unknown uuid or an
 * out-of-range index is ignored without error.
 */
object PageManager {

    class SetTabTitleAction(
        private val uuid: String,
        private val index: Int,
        private val title: String
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null && index in page.tabs.indices) {
                    page.tabs[index].title = title
                }
            }
        }
    }

    class SetTabUrlAction(
        private val uuid: String,
        private val index: Int,
        private val url: String
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null && index in page.tabs.indices) {
                    page.tabs[index].url = url
                }
            }
        }
    }

    /**
     * Replaces every tab of the page at once. Clear and add happen under one lock, so no locked
     * reader sees an empty tab list.
     */
    class ReplaceTabsAction(
        private val uuid: String,
        private val tabs: List<PageSite>
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null) {
                    page.tabs.clear()
                    page.tabs.addAll(tabs)
                }
            }
        }
    }
}
