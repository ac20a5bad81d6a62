/*
 * ViewPager2 page callback that only forwards page selection to the base class, adding nothing of
 * its own.
 */
package com.solnevia.browser.reading

import androidx.viewpager2.widget.ViewPager2

/**
 * 目录页面切换回调
 */
class CatalogPageChangeCallback() : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
