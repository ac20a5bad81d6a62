/*
 * Hosts the tab overview screen: a three-page ViewPager2 with the incognito list, the normal list
 * and the recently closed list. It also drives a sliding indicator, per-tab icons and counts, and
 * bottom bars that follow the selected page. Selecting page 0 or 1 switches PageManager's
 * incognito mode, and enterEditMode, refreshPages and deleteSelected read that mode back. An edit
 * mode, entered through PageActionListener from the popup, swaps the top bar and sends close and
 * select-all to the list that was active when editing began. Child lists call the public methods
 * to open, close or create pages and to refresh counts.
 */
package com.solnevia.browser.page.multi

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import app.pages.PageManager
import app.sync.RecentUrlStore
import app.util2.ScreenUtils
import app.util3.dp2px
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.databinding.FragmentMultiPageBinding
import com.solnevia.browser.ui.popup.EditPageView
import com.solnevia.browser.ui.popup.PositionListener
import org.greenrobot.eventbus.EventBus
import kotlin.properties.Delegates

class MultiPageFragment : BaseFragment<FragmentMultiPageBinding>(R.layout.fragment_multi_page) {

    /**
     * Set once in initViews, and reading it before then throws IllegalStateException from
     * Delegates.notNull. refreshPages therefore returns early until the view is ready.
     */
    private var adapter: MultiPageAdapter by Delegates.notNull()
    /**
     * Resolved on first use and cached. requireMainActivity casts the host activity, so first
     * access before attachment or from another host throws.
     */
    private val mainActivity by lazy { requireMainActivity() }
    /**
     * True until the first selectTab, which places the indicator without animation.
     */
    private var firstTabSelection = true
    private var editMode = false
    private var editIncognito = false
    /**
     * Tab the indicator currently sits on. animateIndicator reads it as the start position and
     * then overwrites it with the target.
     */
    private var indicatorIndex = 0
    
    override fun initViews() {
        RecentUrlStore.loadRecentUrls()
        // 计算状态栏高度并设置纵向偏移，只有当需要的时候才进行设置
        val statusBarHeight = ScreenUtils.getStatusBarHeight(mainActivity)
        // The spacer view is resized only for status bars taller than 20dp. Shorter ones keep the
        // spacer's layout height.
        if (statusBarHeight > mainActivity.dp2px(20f))  {
            val layoutParams = binding.statusBar.layoutParams
            layoutParams.height = statusBarHeight
            binding.statusBar.layoutParams = layoutParams
        }

        // Tab选择器
        binding.rlTabIncognito.setOnClickListener { selectFirstTab(it) }
        binding.rlTabNormal.setOnClickListener { selectSecondTab(it) }
        binding.rlTabRecent.setOnClickListener { selectThirdTab(it) }

        // 底栏点击
        binding.rlBottom.setOnClickListener { ignoreClick(it) }

        // 编辑popup
        binding.btnEdit.setOnClickListener { showEditPopup(it) }

        // 关闭选中页面并退出编辑模式
        binding.btnClose.setOnClickListener { onCloseClick(it) }

        // 全选
        binding.tvSelectAll.setOnClickListener { onSecondaryActionClick(it) }

        // ViewPager2 page changed, selectTab
        adapter = MultiPageAdapter(childFragmentManager, lifecycle)
        binding.pager.adapter = adapter
        // 三个页面全部保留
        binding.pager.setOffscreenPageLimit(3)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() { // 添加页面切换回调
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 2 leaves the incognito flag as it was, so the recent tab keeps the mode
                // of whichever list was shown before it. enterEditMode and deleteSelected then act
                // on that mode.
                when (position) {
                    0 -> {
                        PageManager.setIncognito(true)
                    }
                    1 -> {
                        PageManager.setIncognito(false)
                    }
                }
                selectTab(position)
            }
        })

        binding.btnAdd.setOnClickListener { onAddPageClick(it) }

        binding.btnRecentAction.setOnClickListener { onMoreClick(it) }

        // 退出编辑态或返回当前页面
        binding.backButton.setOnClickListener { onEditToggleClick(it) }

        // Opens on the tab matching the current mode. setCurrentTab skips the pager call when the
        // pager already shows that index.
        setEditCount(PageManager.getNormalCount())
        setCurrentTab(if (PageManager.isIncognitoMode()) 0 else 1, false)
    }
    
    /**
     * 选择第一个Tab
     */
    private fun selectFirstTab(view: View?) {
        setCurrentTab(0, true)
    }

    /**
     * 选择第二个Tab
     */
    private fun selectSecondTab(view: View?) {
        setCurrentTab(1, true)
    }

    /**
     * 选择第三个Tab
     */
    private fun selectThirdTab(view: View?) {
        setCurrentTab(2, true)
    }

    /**
     * 忽略底栏点击
     */
    private fun ignoreClick(view: View?) {
        // 只消费事件
    }

    private fun showEditPopup(anchor: View?) {
        // 计算弹窗位置
        val builder = XPopup.Builder(mainActivity)
            .atView(binding.btnEdit)
        // 宽度取底栏宽度的一半和 190dp 的较大值
        val desiredWidth = mainActivity.dp2px(190f)
        val popupWidth = Math.max(desiredWidth, binding.rlBottom.getWidth() / 2)

        // No dimmed background is drawn, and the negative offsetX shifts the popup 24dp toward the
        // left of btnEdit.
        builder.hasShadowBg(false)
            .maxWidth(binding.rlBottom.getWidth() / 2)
            .offsetX(mainActivity.dp2px(-24f))
            .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
            .asCustom(EditPageView(this.mainActivity, popupWidth)
                .setListener(PageActionListener(this))).show()
    }

    /**
     * 关闭选中的页面并退出编辑模式
     */
    private fun onCloseClick(view: View?) {
        // The target list is the one that entered edit mode, not the visible tab.
        if (editIncognito) {
            adapter.incognitoFragment.deleteSelectedPages()
        } else {
            adapter.normalFragment.deleteSelectedPages()
        }
        // exitEditMode resets the top bar and tells the same list, chosen by editIncognito, to
        // leave edit mode.
        exitEditMode()
    }

    /**
     * 点击“全选”，按照当前模式全选页面
     */
    private fun onSecondaryActionClick(view: View?) {
        if (editIncognito) {
            adapter.incognitoFragment.selectAll()
        } else {
            adapter.normalFragment.selectAll()
        }
    }

    /**
     * 点击添加新页面
     */
    private fun onAddPageClick(it: View?) {
        // Adding is ignored while editing. Otherwise an empty URL is posted as a new page request.
        if (!editMode) {
            postNewPage("")
        }
    }

    /**
     * 编辑态时退出编辑模式，否则打开当前页面
     */   
    private fun onEditToggleClick(it: View?) {
        // The back button also serves as the exit from edit mode, so it returns to the active page
        // only when not editing.
        if (editMode) {
            exitEditMode()
        } else {
            openActivePage()
        }
    }

    private fun onMoreClick(it: View?) {
        adapter.recentCloseFragment.reloadIfVisible()
    }

    private fun enterEditMode() {
        // The guard keeps a second "edit" choice from the popup from re-reading the mode. This
        // keeps editIncognito tied to the list that started editing.
        if (editMode) return
        editMode = true
        // 进入编辑模式
        binding.rlTopTool.setVisibility(View.GONE)
        binding.rlTopEdit.setVisibility(View.VISIBLE)
        binding.btnEdit.setVisibility(View.GONE)
        binding.btnClose.setVisibility(View.VISIBLE)
        // Captured here and read later by onCloseClick, onSecondaryActionClick and exitEditMode.
        editIncognito = PageManager.isIncognitoMode()
        if (editIncognito) {
            adapter.incognitoFragment.enterEditMode()
        } else {
            adapter.normalFragment.enterEditMode()
        }
    }

    private fun exitEditMode() {
        // onCloseClick calls this unconditionally, and the guard makes it do nothing outside edit
        // mode.
        if (!editMode) return
        editMode = false
        // 退出编辑模式
        binding.rlTopTool.setVisibility(View.VISIBLE)
        binding.rlTopEdit.setVisibility(View.GONE)
        binding.btnEdit.setVisibility(View.VISIBLE)
        binding.btnClose.setVisibility(View.GONE)
        if (editIncognito) {
            adapter.incognitoFragment.exitEditMode()
        } else {
            adapter.normalFragment.exitEditMode()
        }
    }

    fun closePage(uuid: String) {
        mainActivity.removePage(uuid)
    }
    
    fun closePages(uuids: List<String>) {
        PageManager.closePages(mainActivity.supportFragmentManager, uuids)
    }

    /**
     * The add button uses the default empty URL. The event is posted on the default EventBus
     * before fullscreen is left.
     */
    fun postNewPage(url: String = "") {
        EventBus.getDefault().post(NewPageEvent(url))
        mainActivity.exitFullscreen()
    }

    fun openPage(uuid: String) {
        mainActivity.openPage(uuid)
        mainActivity.exitFullscreen()
    }

    fun openActivePage() {
        // Works like openPage, but targets whichever page PageManager reports as active.
        val page = PageManager.getActivePage()
        // 打开页面
        mainActivity.openPage(page.uuid)
        mainActivity.exitFullscreen()
    }

    private fun requireMainActivity() = activity as MainActivity

    /**
     * 通知文案更新
     */
    fun setTitleCount(size: Int) {
        // tab_multipage is a format string that takes the count as its argument.
        binding.titleText.text = getString(R.string.tab_multipage, size)
    }

    fun setTabCount(size: Int) {
        binding.tvCount.text = size.toString()
    }

    fun setEditCount(size: Int) {
        binding.tvCountFocus.text = size.toString()
    }

    override fun createBinding(view: View): FragmentMultiPageBinding {
        return FragmentMultiPageBinding.bind(view)
    }

    fun refreshPages() {
        // May be called from outside at any time. Before the view is ready, the binding and
        // adapter cannot be used, so the method returns without doing anything.
        if (!this.isAdded || this.isDetached || !this.isViewReady) {
            return
        }

        // The normal count is refreshed even when the incognito tab ends up selected.
        setEditCount(PageManager.getNormalCount())
        var index = 1
        if (PageManager.isIncognitoMode()) {
            index = 0
        }
        setCurrentTab(index, false)
        adapter.incognitoFragment.reload()
        adapter.normalFragment.reload()
        adapter.recentCloseFragment.loadRecentUrls()
    }

    fun refreshRecent() {
        adapter.recentCloseFragment.loadRecentUrls()
    }

    fun deleteSelected() {
        // Pages are cleared through the activity first, then only the list for the current mode is
        // emptied. Both branches leave fullscreen.
        mainActivity.clearPages()
        when (PageManager.isIncognitoMode()) {
            true -> {
                adapter.incognitoFragment.clearAll()
                mainActivity.exitFullscreen()
            }

            false -> {
                adapter.normalFragment.clearAll()
                mainActivity.exitFullscreen()
            }
        }
    }


    // ==================== tab approach ===============================//

    private fun selectTab(index: Int) {
        // 指示器滑动到新的tab，图标、计数与底部栏随之更新

        // 滑动动画
        animateIndicator(index, !firstTabSelection)
        // The indicator is positioned first, starting from the tab it showed last.
        updateTabIcons(index)
        // 更新计数
        when (index) {
            // Tab 0 writes the incognito count into tvCount, and tab 1 writes the normal count
            // into tvCountFocus. Tab 2 writes nothing, so tvCount keeps the last incognito count
            // while it is shown there.
            0 -> {
                // 无痕
                setTabCount(PageManager.getIncognitoCount())
            }
            1 -> {
                // 正常
                setEditCount(PageManager.getNormalCount())
            }
            2 -> {}
        }

        // Cleared after the first call, so every later selection animates the indicator.
        firstTabSelection = false
        // The incognito add icon appears only on tab 0. The recent tab gets the normal add icon.
        binding.btnAdd.setImageResource(
            if (index == 0) R.drawable.alorin_subset_ghost_add
            else R.drawable.alorin_subset_plus_circle_bold
        )
        updateBottomBars(index)
    }

    private fun updateBottomBars(index: Int) {
        binding.rlBottom1.visibility = if (index == 2) View.GONE else View.VISIBLE
        binding.rlBottom2.visibility = if (index == 2) View.VISIBLE else View.GONE
    }

    private fun setCurrentTab(index: Int, smooth: Boolean) {
        // Returning early means this call triggers no page-change callback. The indicator, icons
        // and counts are therefore not refreshed when the index is already current.
        if (binding.pager.getCurrentItem() == index) return
        binding.pager.setCurrentItem(index, smooth)
    }

    private fun animateIndicator(to: Int, smooth: Boolean) {
        // Each tab slot is 62dp wide, so the indicator's start margin for a tab is its index times
        // 62dp.
        val segmentWidth = mainActivity.dp2px(62f)
        val current = indicatorIndex
        indicatorIndex = to
        val deltaWidth = (to - current) * segmentWidth
        // Example: going from tab 0 to tab 2 gives startMargin 0 and deltaWidth 124dp. Going back
        // from tab 2 to tab 1 gives startMargin 124dp and deltaWidth -62dp.
        val startMargin = current * segmentWidth

        // Without animation, the margin jumps straight to startMargin + deltaWidth, which equals
        // to * segmentWidth.
        if (!smooth) {
            binding.indicator.let { indicator ->
                val layoutParams = indicator.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.setMarginStart(startMargin + deltaWidth)
                indicator.setLayoutParams(layoutParams)
            }
            return
        }

        // Only the animated fraction is used, so the value 1000 does not affect the position. The
        // fraction follows the accelerate-decelerate curve over 300 ms.
        val animator = ValueAnimator.ofInt(1000)
        animator.setDuration(300)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        animator.addUpdateListener { onIndicatorAnimate(deltaWidth, startMargin, it) }
        animator.start()
    }

    private fun onIndicatorAnimate(deltaWidth: Int, startMargin: Int, animator: ValueAnimator) {
        // The animation can outlive the view. Updates after detachment are dropped instead of
        // touching the binding.
        if (!isViewAttached()) {
            return
        }
        binding.indicator.let { indicator ->
            val layoutParams = indicator.getLayoutParams() as ViewGroup.MarginLayoutParams
            // Example: at fraction 0.5 going from tab 0 to tab 2, the margin is 0 + 124dp * 0.5 =
            // 62dp, which is the middle tab.
            layoutParams.setMarginStart(startMargin + (deltaWidth * animator.getAnimatedFraction()).toInt())
            indicator.setLayoutParams(layoutParams)
        }
    }

    private fun updateTabIcons(index: Int) {
        binding.ivTabIncognito.setImageResource(
            if (index == 0) R.drawable.alorin_subset_ghost_bold
            else R.drawable.alorin_subset_ghost_line
        )
        binding.ivTabNormal.setImageResource(
            if (index == 1) R.drawable.alorin_subset_browser_bold
            else R.drawable.alorin_subset_browser_line
        )
        binding.ivTabRecent.setImageResource(
            if (index == 2) R.drawable.alorin_subset_clock_bold
            else R.drawable.alorin_subset_clock_line
        )
        // Tab 1 shows tvCountFocus, which setEditCount fills with the normal count. Tabs 0 and 2
        // show tvCount instead.
        binding.tvCount.visibility = if (index == 1) View.GONE else View.VISIBLE
        binding.tvCountFocus.visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    // ==================== 编辑弹窗 ===============================//
    
    /**
     * 编辑弹窗的选项回调
     */
    class PageActionListener(private val fragment: MultiPageFragment) : PositionListener {
        /**
         * Position 0 enters edit mode, and position 1 clears the current mode's pages through
         * deleteSelected. Any other position is ignored.
         */
        override fun onItemSelected(position: Int) {
            when (position) {
                0 -> {
                    fragment.enterEditMode()
                }
                1 -> {
                    fragment.deleteSelected()
                }
            }
        }
    }

}
