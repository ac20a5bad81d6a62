/*
 * Holds the pages, checked pages, active page and edit flag in a ViewModel, and NormalFragment
 * hands these lists and the flag to its adapter.
 */
package com.solnevia.browser.page.multi

import androidx.lifecycle.ViewModel
import com.solnevia.browser.parcelable.Page

class NormalFragmentModel : ViewModel() {
    val pages: MutableList<Page> = ArrayList<Page>()
    val checkedPages: MutableList<Page> = ArrayList<Page>()
    var activePage: Page? = null
    var editMode: Boolean = false
}
