package com.solnevia.browser.page.fragment

import com.solnevia.browser.parcelable.TouchIcon

// Orders icons from largest to smallest size
internal class TouchIconSizeComparator : Comparator<TouchIcon> {
    override fun compare(a: TouchIcon, b: TouchIcon): Int {
        // Arguments are swapped for descending order: sizes 48 and 192 put 192 first.
        return compareValues(b.size, a.size)
    }
}
