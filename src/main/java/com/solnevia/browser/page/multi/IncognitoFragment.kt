/*
 * Lists the incognito pages with IncognitoAdapter. It reads copies from PageManager, shows the
 * incognito count in the parent's tab, and shows an empty-state layout when no pages remain.
 */
package com.solnevia.browser.page.multi

import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.Page
import app.pages.IncognitoProfiles
import app.pages.PageManager

class IncognitoFragment : BaseMultiListFragment() {
    private val refreshDelayMillis = 350L

    override val delayMillis: Long
        get() = refreshDelayMillis

    override fun updateEmptyView() {
        // Unlike the base class, shows the placeholder whenever the list is empty.
        binding.firstLinearLayout.visibility = if (viewModel.pages.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun loadPages(): List<Page> {
        return PageManager.getIncognitoPageCopies()
    }

    override fun updateTitleCount() {
        multiPageFragment.setTabCount(PageManager.getIncognitoCount())
    }

    override fun createAdapter(pageWidth: Int): BaseMultiPageAdapter {
        return IncognitoAdapter(isDarkMode, viewModel.editMode, pageWidth, viewModel.pages, viewModel.checkedPages)
    }

    override fun setupTitle() {
        // The heading depends on whether IncognitoProfiles reports support.
        binding.firstTextView.setText(if (IncognitoProfiles.isSupported()) R.string.text_incognito_mode else R.string.text_incognito_mode_fallback)
    }
}
