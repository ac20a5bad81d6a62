/*
 * ViewPager2 page callback that only forwards page selection to the base class, with no added
 * behavior.
 */
package com.solnevia.browser.reading

import androidx.viewpager2.widget.ViewPager2

/**
 * 书架页面切换回调
 */
class BookshelfPageChangeCallback() : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
