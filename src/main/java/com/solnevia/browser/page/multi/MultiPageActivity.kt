/*
 * Runs the tab-management screen, a three-page ViewPager2 where page 0 goes with incognito mode,
 * page 1 with normal mode and page 2 shows the second bottom bar. Selecting page 0 or 1 switches
 * TabManager's mode to match, and every selection goes through onTabSelected to move the
 * indicator, set the tab checks, count label style, new-tab icon and bottom bar. The more menu
 * enters edit mode, which swaps the top bars and sends select-all and delete to the list shown
 * when editing began. Each exit path calls finishWithUrl, which returns RESULT_OK with an optional
 * url extra.
 */
package com.solnevia.browser.page.multi

import com.lxj.xpopup.XPopup
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityMultiPageBinding
import com.solnevia.browser.ui.popup.EditPageView
import com.solnevia.browser.ui.popup.PositionListener
import kotlin.math.max
import app.ads2.AdSdkInitializer
import app.util3.DensityUtils as DisplayUtils
import app.util2.ScreenUtils as StatusBarUtils
import app.pages.PageManager as TabManager

class MultiPageActivity : BaseActivity() {

    /**
     * True between enterEditMode and exitEditMode; both return early when already in the requested
     * state, and onNewTabClick does nothing while it is set.
     */
    private var editMode = false
    lateinit var adapter: MultiPageAdapter
    lateinit var binding: ActivityMultiPageBinding

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        AdSdkInitializer.init(this)
        StatusBarUtils.setStatusBarMode(false,this)
        // 状态栏高度
        val h = StatusBarUtils.getStatusBarHeight(this)
        // The spacer grows to the status bar height only when that is taller than 20dp; otherwise
        // the layout's own height stays.
        if (h > DisplayUtils.dp2px(this,20f)) {
            binding.statusBarSpace.layoutParams =
                binding.statusBarSpace.layoutParams.apply { this.height = h }
        }
        // 绑定事件
        binding.firstTab.setOnClickListener { onFirstTabClick(it) }
        binding.secondTab.setOnClickListener { onSecondTabClick(it) }
        binding.thirdTab.setOnClickListener { onThirdTabClick(it) }
        binding.btnEdit.setOnClickListener { showMoreMenu(it) }
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnPrimaryAction.setOnClickListener { onPrimaryActionClick(it) }
        binding.btnNewTab.setOnClickListener { onNewTabClick(it) }
        binding.btnEditToggle.setOnClickListener { onEditToggleClick(it) }
        binding.btnBottomAction.setOnClickListener { onBottomActionClick(it) }
        // 适配页面
        adapter = MultiPageAdapter(supportFragmentManager, lifecycle)
        binding.viewPager.adapter = adapter
        // With three pages, a limit of 3 keeps every page attached once it has been created.
        binding.viewPager.offscreenPageLimit = 3
        // 适配切换
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // toggleIncognito is called only when the mode disagrees with the page, so
                // reselecting a page never flips the mode back; page 2 leaves the mode unchanged.
                when (position) {
                    0 -> {
                        if (TabManager.isIncognitoMode().not()) {
                            TabManager.toggleIncognito()
                        }
                    }
                    1 -> {
                        if (TabManager.isIncognitoMode()) {
                            TabManager.toggleIncognito()
                        }
                    }
                }
                onTabSelected(position)
            }
        })

        // The count starts from the normal page count, whatever mode is active.
        setTabCount(TabManager.getNormalCount())
        // Opens on the page that matches the current mode without animation; firstSelection makes
        // the first indicator placement jump instead of sliding.
        selectPage(if(TabManager.isIncognitoMode()) 0 else 1, false)
    }

    fun isSwipeBackEnabled() = true

    private fun onFirstTabClick(view: View) {
        selectPage(0, true)
    }

    private fun onSecondTabClick(view: View) {
        selectPage(1, true)
    }

    private fun onThirdTabClick(view: View) {
        selectPage(2, true)
    }

    private fun onCloseClick(view: View) {
        // Deletes from the list recorded in editIncognito when editing began, not necessarily the
        // page now shown, then leaves edit mode.
        if (editIncognito) {
            adapter.incognitoFragment.deleteSelectedPages()
        } else {
            adapter.normalFragment.deleteSelectedPages()
        }
        exitEditMode()
    }

    private fun onPrimaryActionClick(view: View) {
        if (editIncognito) {
            adapter.incognitoFragment.selectAll()
        } else {
            adapter.normalFragment.selectAll()
        }
    }

    /**
     * Ignored in edit mode; otherwise a page is created and the screen closes with no url.
     */
    private fun onNewTabClick(view: View) {
        if (!editMode) {
            TabManager.createPage(0, true)
            finishWithUrl()
        }
    }

    private fun onEditToggleClick(view: View) {
        if (editMode) {
            exitEditMode()
        } else {
            // Outside edit mode this creates a page only when the current mode has none, and then
            // closes the screen.
            if (TabManager.isIncognitoMode()) {
                if (TabManager.getIncognitoCount() == 0) {
                    TabManager.createPage(0, true)
                }
            } else {
                if (TabManager.getNormalCount() == 0) {
                    TabManager.createPage(0, true)
                }
            }
            finishWithUrl()
        }
    }

    private fun onBottomActionClick(view: View) {
        adapter.recentCloseFragment.reloadIfVisible()
    }

    private fun enterEditMode() {
        if (editMode) {
            return
        }
        editMode = true
        binding.rlTopTool.visibility = View.GONE
        binding.rlTopEdit.visibility = View.VISIBLE
        binding.btnEdit.visibility = View.GONE
        binding.btnClose.visibility = View.VISIBLE
        // Taken from TabManager's mode, which onPageSelected keeps in line with pages 0 and 1.
        editIncognito = TabManager.isIncognitoMode()
        if (editIncognito) {
            adapter.incognitoFragment.enterEditMode()
        } else {
            adapter.normalFragment.enterEditMode()
        }
    }

    private fun exitEditMode() {
        if (editMode.not()) {
            return
        }
        editMode = false
        binding.rlTopTool.visibility = View.VISIBLE
        binding.rlTopEdit.visibility = View.GONE
        binding.btnEdit.visibility = View.VISIBLE
        binding.btnClose.visibility = View.GONE
        // Uses the same editIncognito as enterEditMode, so the list told to leave edit mode is the
        // one that entered it.
        if (editIncognito) {
            adapter.incognitoFragment.exitEditMode()
        } else {
            adapter.normalFragment.exitEditMode()
        }
    }

    private fun showMoreMenu(view: View) {
        val editPageWidth = DisplayUtils.dp2px(this,190f)
        XPopup.Builder(this).atView(binding.btnEdit).apply {
            // The popup hangs from btnEdit, shifted right by half of menuAnchor's width and up by
            // 24dp, and is at least 190dp wide: at density 2.0 with a 500px anchor the width is
            // max(380, 250) = 380px.
            hasShadowBg(false).offsetX(binding.menuAnchor.width / 2).offsetY(DisplayUtils.dp2px(this@MultiPageActivity,-24f)).popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
            asCustom(
                EditPageView(
                    this@MultiPageActivity,
                    max(editPageWidth, binding.menuAnchor.width / 2)
                )
                    .setListener(object : PositionListener {
                        override fun onItemSelected(position: Int) {
                            // Item 0 starts edit mode; item 1 clears the list matching the current
                            // mode; any other position does nothing.
                            when (position) {
                                0 -> {
                                    enterEditMode()
                                }

                                1 -> {
                                    if (TabManager.isIncognitoMode()) {
                                        adapter.incognitoFragment.clearAll()
                                    } else {
                                        adapter.normalFragment.clearAll()
                                    }
                                }
                            }
                        }
                    })
            ).show()
        }
    }

    /**
     * True until the first onTabSelected, which passes !firstSelection to moveIndicator so that
     * first placement is not animated.
     */
    private var firstSelection = true

    /**
     * The page the indicator currently rests on.
     */
    private var indicatorRow = 0

    /**
     * Whether the list in edit mode is the incognito one; it stays so if the pager moves.
     */
    private var editIncognito = false

    /**
     * If incognito mode has no pages left, switches back to normal mode before closing; the result
     * carries no url.
     */
    override fun onBackPressed() {
        if (TabManager.isIncognitoMode()) {
            if (TabManager.getIncognitoCount() == 0) {
                TabManager.toggleIncognito()
            }
        }
        finishWithUrl()
    }

    /**
     * With the default empty url the intent has no extras; the result code is RESULT_OK in every
     * case.
     */
    fun finishWithUrl(url: String = "") {
        val intent = Intent().apply {
            if (url.isNotEmpty()) {
                putExtra("url", url)
            }
        }
        val result = Activity.RESULT_OK
        setResult(result, intent)
        finish() // 销毁 Activity
    }

    private fun onTabSelected(position: Int) {
        moveIndicator(position, !firstSelection)
        updateTabChecks(position)
        firstSelection = false
        binding.btnNewTab.setImageResource(if (position == 0) R.drawable.ic_add_tab_selected else R.drawable.ic_add_tab_normal)
        updateBottomBars(position)
    }

    private fun selectPage(index: Int, animate: Boolean) {
        // Asking for the page already shown returns early, so setCurrentItem is not called again
        // for it.
        if (binding.viewPager.currentItem == index) {
            return
        }
        binding.viewPager.setCurrentItem(index, animate)
    }

    private fun moveIndicator(position: Int, animate: Boolean) {
        // Each tab is taken as 62dp wide and the indicator's start margin moves from
        // currentRow*tabWidth to position*tabWidth: at density 2.0, going from row 0 to 2 gives
        // tabWidth 124, baseMargin 0 and rowOffset 248, so the margin runs from 0 to 248px.
        val tabWidth = DisplayUtils.dp2px(this@MultiPageActivity,62f)
        val currentRow = indicatorRow
        // The row is stored before any animation runs, so the next call measures its move from
        // this target row.
        indicatorRow = position
        val rowOffset = (position - currentRow) * tabWidth
        val baseMargin = currentRow * tabWidth
        if (animate) {
            // The int range only drives the timing; the margin uses animatedFraction, which the
            // interpolator has already eased, over 300ms.
            ValueAnimator.ofInt(1000).apply {
                duration = 300L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { valueAnimator ->
                    binding.indicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = baseMargin + (rowOffset * valueAnimator.animatedFraction).toInt()
                    }
                }
            }.start()
        } else {
            binding.indicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = baseMargin + rowOffset
            }
        }
    }

    private fun updateTabChecks(position: Int) {
        binding.tabCheck1.isChecked = position == 0
        binding.tabCheck2.isChecked = position == 1
        binding.tabCheck3.isChecked = position == 2
        // Page 1 shows the focus-style count and hides the plain one; every other page does the
        // reverse.
        binding.tvCount.visibility = if (position == 1) View.GONE else View.VISIBLE
        binding.tvCountFocus.visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    private fun updateBottomBars(position: Int) {
        // 第三页显示第二组底栏，其余页显示第一组
        binding.rlBottom1.visibility = if (position == 2) View.GONE else View.VISIBLE
        binding.rlBottom2.visibility = if (position == 2) View.VISIBLE else View.GONE
    }

    /**
     * Writes the same text to both count labels, since updateTabChecks shows only one of them
     * depending on the page.
     */
    fun setTabCount(number: Int) {
        val numberStr = number.toString()
        binding.tvCount.text = numberStr
        binding.tvCountFocus.text = numberStr
    }

    override fun getPageName() = "tabs_management"

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityMultiPageBinding.inflate(inflater)
        return binding.root
    }
}
