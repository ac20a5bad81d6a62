/*
 * Supplies the normal-page data to BaseMultiListFragment. It loads page copies from PageManager,
 * reports the normal count to the parent MultiPageFragment, and builds a NormalAdapter on the
 * view-model's lists. When pages are removed, each one may be saved to RecentUrlStore, and then
 * the parent refreshes the recent tab.
 */
package com.solnevia.browser.page.multi

import app.pages.PageManager
import app.sync.RecentUrlStore
import com.solnevia.browser.parcelable.Page
import com.solnevia.browser.parcelable.RecentUrl

class NormalFragment : BaseMultiListFragment() {

    override fun loadPages(): List<Page> {
        return PageManager.getNormalPageCopies()
    }

    override fun updateTitleCount() {
        multiPageFragment.setEditCount(PageManager.getNormalCount())
    }

    override fun onPagesRemoved(pages: List<Page>) {
        for (page in pages) {
            recordRecentUrl(page)
        }
        // 页面已关闭，通知最近关闭列表同步
        multiPageFragment.refreshRecent()
    }

    /**
     * Saves the page's active tab as a recent URL stamped with the current time. Pages rejected by
     * the index and search-type checks below are skipped.
     */
    private fun recordRecentUrl(page: Page) {
        val activeIndex = page.activeTab
        if (activeIndex <= 0) {
            return
        }
        val tabs = page.tabs
        if (activeIndex < 0 || activeIndex >= tabs.size) {
            return
        }
        val site = tabs[page.activeTab]
        // 搜索类型为 1、2 的页面不加入最近关闭
        if (site.searchType in 1..2) {
            return
        }
        RecentUrlStore.addRecentUrl(
            RecentUrl(
                site.url,
                site.title,
                System.currentTimeMillis()
            )
        )
    }

    override fun createAdapter(imageWidth: Int): BaseMultiPageAdapter {
        return NormalAdapter(
            this.isDarkMode, viewModel.editMode, imageWidth,
            viewModel.pages, viewModel.checkedPages
        )
    }
}
