/*
 * A catalog pager callback that adds nothing to the base page-change handling.
 */
package com.solnevia.browser.reading

import androidx.viewpager2.widget.ViewPager2

/** 目录 ViewPager2 的翻页回调，只调用父类实现。*/
internal class CatalogPageCallback : ViewPager2.OnPageChangeCallback() {
    /**
     * Selecting a page runs only the base implementation.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
