package com.solnevia.browser.page.fragment

import android.os.Parcelable
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.HeaderData

/**
 * The page (tab strip) that holds WebFragments: each tab index is one WebFragment, and the web
 * page reports its state and its navigation to the page through these calls.
 */
interface WebPageHost {
    fun isActive(): Boolean
    fun openSearchInput()
    fun getUuid(): String
    fun isCurrentTab(index: Int): Boolean
    fun setTabTitle(index: Int, title: String)
    fun setTabUrl(index: Int, url: String)
    fun setTabValid(index: Int, valid: Boolean)
    fun onDownloadReady(index: Int, downloadInfo: DownloadInfo)

    /** A link followed from tab [index]: opened as the next tab of the page. */
    fun onUrlMissing(index: Int, url: String, headers: List<HeaderData>?)
    fun goBack()
    fun loadUrlAt(index: Int, url: String, switchNow: Boolean)
    fun setInputText(index: Int, inputText: String)
    fun openUrl(url: String)
    fun closeTab(index: Int, fav: Int, data: Parcelable?, folder: Folder?)
    fun updateNavigation(index: Int, canGoBack: Boolean, canGoForward: Boolean, nextArticle: Boolean)
    fun onUrlChanged(index: Int, url: String)
    fun applyDarkMode(darkMode: Boolean)
    fun setBottomBarVisible(show: Boolean, immediately: Boolean)
}
