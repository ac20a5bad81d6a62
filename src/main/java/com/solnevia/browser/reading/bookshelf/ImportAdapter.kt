package com.solnevia.browser.reading.bookshelf

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment

class ImportAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Made once and returned for every bind, so the parent can call them directly. Position 0 is
     * auto import, and any other position is manual import. After the parent is recreated they are
     * the pages the pager restored (tag "f" + position).
     */
    val autoImportFragment = fragmentManager.findFragmentByTag("f0") as? AutoImportFragment ?: AutoImportFragment()
    val manualImportFragment = fragmentManager.findFragmentByTag("f1") as? ManualImportFragment ?: ManualImportFragment()

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return if (position == 0) autoImportFragment else manualImportFragment
    }

    override fun getItemCount(): Int {
        return 2
    }

}
