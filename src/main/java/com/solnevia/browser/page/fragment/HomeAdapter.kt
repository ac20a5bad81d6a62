package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 主页 ViewPager2 适配器
 *
 * 管理两个子页面：
 * - 第 0 页：海报页（[HomePosterFragment]）
 * - 第 1 页：收藏页（[HomeCollectFragment]）
 *
 * 两个 Fragment 在适配器创建时即被实例化并缓存，
 * 每次 createFragment 调用时创建新实例并更新缓存
 */
class HomeAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /** 海报页 Fragment（第 0 页） */
    private var posterFragment = HomePosterFragment()

    /** 收藏页 Fragment（第 1 页） */
    private var collectFragment = HomeCollectFragment()

    /**
     * 创建指定位置的 Fragment
     *
     * @param position 页面索引（0 = 海报页，1 = 收藏页）
     * @return 对应位置的 Fragment 实例
     */
    override fun createFragment(position: Int): Fragment {
        // Any position other than 1 gets the poster page. A new instance is created on every call
        // and stored in the cached field.
        return if (position == 1) HomeCollectFragment().also { collectFragment = it }
        else HomePosterFragment().also { posterFragment = it }
    }

    /** 页面总数：海报页 + 收藏页 = 2 */
    override fun getItemCount(): Int {
        // Must match the positions handled in createFragment.
        return 2
    }
}
