package com.solnevia.browser.download

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment

/**
 * Two pages: position 1 is the detail page, and every other position, including 0, shows the file
 * list. After the activity is recreated the getters give the pages the pager restored (tag "f" +
 * position).
 */
class DownloadAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var fileFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("f0") as? DownloadFileFragment ?: DownloadFileFragment()
    fun getFileFragment() = fileFragment

    private var detailFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("f1") as? DownloadDetailFragment ?: DownloadDetailFragment()
    fun getDetailFragment() = detailFragment

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return when (position) {
            1 -> detailFragment
            else -> fileFragment
        }
    }


}
