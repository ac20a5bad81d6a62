package app.pages

import com.solnevia.browser.page.PageStateStore

/**
 * Page memory switch: when enabled, pages away from the current one release their web tabs
 * (PageFragment.releaseInactivePages); removing a page's tabs also drops its saved tab index
 * when that index is gone.
 */
object FeatureSwitch {
    fun isEnabled(): Boolean = true

    fun removePage(uuid: String, index: Int) {
        if (PageStateStore.getSavedIndex(uuid) >= index) PageStateStore.removeState(uuid)
    }
}
