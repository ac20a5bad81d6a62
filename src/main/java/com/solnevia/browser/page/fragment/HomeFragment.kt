/*
 * Hosts the home screen as a ViewPager2 whose pages come from HomeAdapter, embedded in a parent
 * PageFragment that receives nearly every action taken here. initViews wires the pager callback,
 * the page indicator, the search click handlers and the bubble tooltip. onResume then re-derives
 * atFirstPage from the pager and resets search bar visibility and alpha from the stored
 * home_style_default value. The fields autoScrollEnabled, currentPosition and atFirstPage are
 * shared between the pager callback and the public setters the parent calls. The bitmap setters
 * and captureBitmap first check that the fragment's view is still alive.
 */
package com.solnevia.browser.page.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.FragmentHomeBinding
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.PerfectClickListener
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import activitytrack.MessageTarget
import activitytrack.WeakHandler
import app.util3.captureScaledBitmap
import app.util3.captureWithPixelCopy
import app.util3.DensityUtils
import app.util2.ScreenUtils

@Suppress("LeakingThis")
class HomeFragment : BaseFragment<FragmentHomeBinding>(R.layout.fragment_home), MessageTarget,
    BaseFragment.PermissionResultListener, Availability {

    /**
     * The cast runs lazily on first access, after the fragment is attached; if the parent is not a
     * PageFragment it throws ClassCastException.
     */
    private val pageFragmentLazy = lazy { parentFragment as PageFragment }
    private val pageFragment: PageFragment by pageFragmentLazy
    /**
     * Starts true, so the first onPageSelected only clears it and skips setBlurred;
     * setAutoScrollEnabled re-arms it.
     */
    private var autoScrollEnabled = true
    /**
     * -1 means no page remembered yet. The field outlives onDestroyView, so a recreated view
     * returns to the same page.
     */
    private var currentPosition = -1
    private var atFirstPage = false
    /**
     * Reading this before initViews assigns it throws IllegalStateException.
     */
    private var homeAdapter: HomeAdapter by Delegates.notNull()
    private val handler = WeakHandler<HomeFragment>(Looper.getMainLooper())

    override fun createBinding(view: View): FragmentHomeBinding {
        return FragmentHomeBinding.bind(view)
    }

    override fun initViews() {
        setPermissionListener(this)

        context?.let { ct ->
            val statusHeight = ScreenUtils.getStatusBarHeight(ct)
            // Only grows the placeholder when the real status bar is taller than 20dp; otherwise
            // the layout's own height is kept.
            if (statusHeight > DensityUtils.dpToPxInt(ct, 20f)) {
                val lp = binding.vStatusBar.layoutParams
                lp.height = statusHeight
                binding.vStatusBar.layoutParams = lp
            }
        }
        homeAdapter = HomeAdapter(childFragmentManager, lifecycle)
        binding.viewPager.adapter = homeAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // At position 1 the offset grows toward the next page, so the fade runs opposite
                // to page 0. At position 0 with offset 0.25, the first-page bar gets alpha 0.75
                // and the other-page bar 0.25; at position 1 with offset 0.25, the values swap.
                if (position == 1) {
                    // Style 0 fades the searchOtherPage/searchFirstPage pair; any other value
                    // fades the searchStyle pair instead.
                    if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
                        binding.searchOtherPage.alpha = 1 - positionOffset
                        binding.searchFirstPage.alpha = positionOffset
                    } else {
                        binding.searchStyleOtherPage.alpha = 1 - positionOffset
                        binding.searchStyleFirstPage.alpha = positionOffset
                    }
                    pageFragment.setBlurAlpha(true, positionOffset)
                } else {
                    if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
                        binding.searchOtherPage.alpha = positionOffset
                        binding.searchFirstPage.alpha = 1 - positionOffset
                    } else {
                        binding.searchStyleOtherPage.alpha = positionOffset
                        binding.searchStyleFirstPage.alpha = 1 - positionOffset
                    }
                    pageFragment.setBlurAlpha(false, positionOffset)
                }
                // The indicator is shown only while the pager is mid-swipe, which is when
                // positionOffset is above zero, and is hidden at rest.
                binding.indicatorView.alpha = if (positionOffset > 0f) {
                    1f
                } else {
                    0f
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                atFirstPage = position == 0
                currentPosition = position
                // The first selection after the flag is set is consumed without blurring. Later
                // selections blur the parent only when page 0 is selected.
                if (autoScrollEnabled) {
                    autoScrollEnabled = false
                } else {
                    pageFragment.setBlurred(atFirstPage)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    // In style 0 the bottom search card is hidden during a drag and shown again
                    // once the pager settles. Starting a drag also dismisses the slide tip.
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
                            binding.cardSearchBottom.apply {
                                if (this.visibility != View.INVISIBLE) {
                                    this.visibility = View.INVISIBLE
                                }
                            }
                        }
                        hideSlideTip()
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
                            binding.cardSearchBottom.apply {
                                if (this.visibility == View.INVISIBLE) {
                                    this.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        })
        // A remembered position is restored without animation. On first creation,
        // home_focus_default equal to 1 opens page 1 and any other value opens page 0, both
        // animated.
        if (currentPosition != -1) {
            binding.viewPager.setCurrentItem(currentPosition, false)
        } else {
            when (MMKV.defaultMMKV().getInt("home_focus_default", 0)) {
                1 -> binding.viewPager.setCurrentItem(1, true)
                else -> binding.viewPager.setCurrentItem(0, true)
            }
        }
        binding.indicatorView.apply {
            setSliderColor(
                ResourcesCompat.getColor(resources, R.color.gray, null),
                ResourcesCompat.getColor(resources, R.color.color_primary, null)
            ) // 未选中颜色/选中颜色
            setSliderWidth(resources.getDimension(R.dimen.indicator_size))
            setSliderHeight(resources.getDimension(R.dimen.indicator_size))
            setSlideMode(3)
            setIndicatorGap(resources.getDimension(R.dimen.dp_4))
            setIndicatorStyle(0)
            setupWithViewPager(binding.viewPager)
        }

        binding.searchOtherPage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                refreshPage()
            }
        })

        binding.searchFirstPage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                refreshPage()
            }

        })
        binding.cardSearchBottom.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                refreshPage()
            }

        })
        // Builds a bubble background with 5dp rounded corners and a 10dp triangle pointing outward
        // from the bottom edge.
        context?.let { ct ->
            val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(DensityUtils.dpToPxFloat(ct, 5))
                .setBottomEdge(HomeTriangleEdgeTreatment(ct, DensityUtils.dpToPxFloat(ct, 10)))
                .build()
            val layerDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
                setTint(ContextCompat.getColor(ct, R.color.search_bottom_bg))
                setPaintStyle(Paint.Style.FILL)
            }
            (binding.tvBubble.parent as ViewGroup).clipChildren = false
            binding.tvBubble.setTextColor(ContextCompat.getColor(ct, R.color.en_9))
            binding.tvBubble.background = layerDrawable
        }
        // An empty listener still makes the bubble clickable, so taps on it are consumed instead
        // of reaching views underneath.
        binding.tvBubble.setOnClickListener {
            // 忽略点击
        }

        applyDarkMode(isDarkMode)
        // The view may be gone when this runs, so the same liveness check as the bitmap setters
        // comes first.
        binding.viewPager.postDelayed({
            if (!isAdded || isDetached || !isViewReady) {
                return@postDelayed
            }
            // The outline shadow color properties exist only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                binding.cardSearchBottom.outlineAmbientShadowColor =
                    ResourcesCompat.getColor(binding.cardSearchBottom.context.resources, R.color.black, null)
                binding.cardSearchBottom.outlineSpotShadowColor =
                    ResourcesCompat.getColor(binding.cardSearchBottom.context.resources, R.color.black, null)
            }
            // ViewPager2's first child is its internal RecyclerView; turning off its over-scroll
            // effect removes the edge glow at the first and last pages.
            val recyclerView = binding.viewPager.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }, 200)
    }

    /**
     * Opens the parent's search input. All three search surfaces route here.
     */
    fun refreshPage() {
        pageFragment.openSearchInput()
    }

    /**
     * 强制实现-权限结果回调
     * 通知Fragment处理权限结果
     * @param requestCode 请求码
     * @param granted 是否通过
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {

    }

    override fun isAvailable(): Boolean {
        return false
    }

    /**
     * Switches the dark mask, tab background, indicator background, text colors and icons between
     * dark and light resource sets. It runs at init and on every configuration change, so a system
     * night-mode switch re-themes the screen without recreating it.
     */
    fun applyDarkMode(darkModeEnabled: Boolean) {
        binding.ivDarkMask.visibility = if (darkModeEnabled) View.VISIBLE else View.GONE
        val tabBgRes =
            if (darkModeEnabled) R.drawable.bg_home_tab_text_dark else R.drawable.bg_home_tab_text_light
        val tabIndicatorRes =
            if (darkModeEnabled) R.drawable.bg_indicator_light else R.drawable.bg_indicator
        val tabTextColor =
            ResourcesCompat.getColor(resources, if (darkModeEnabled) R.color.en_a else R.color.en_1, null)
        val indicatorTextColor =
            ResourcesCompat.getColor(resources, if (darkModeEnabled) R.color.en_14 else R.color.en_13, null)
        binding.tvSearch.setBackgroundResource(tabBgRes)
        binding.tvSearch.setTextColor(tabTextColor)
        binding.searchStyleOtherPage.setBackgroundResource(tabIndicatorRes)
        binding.ivRefresh.setImageResource(if (darkModeEnabled) R.drawable.icon_address_refresh else R.drawable.icon_address_refresh_1)
        binding.tvSearchHint.setTextColor(indicatorTextColor)
        binding.ivRecord.setImageResource(if (darkModeEnabled) R.drawable.icon_address_record else R.drawable.icon_address_record_1)
    }

    fun updateTabs() {
        pageFragment.onChildSelected(getDefaultTab(), this)
    }

    fun openUrl(url: String) {
        pageFragment.openUrl(url)
    }

    fun loadUrl(url: String) {
        pageFragment.loadUrl(url)
    }

    /**
     * Delegates to the parent's addBookmarkFolder.
     */
    fun reloadPage() {
        pageFragment.addBookmarkFolder()
    }

    fun openCollect(data: Collect) {
        pageFragment.editBookmark(data)
    }

    fun openFolder(data: Folder) {
        pageFragment.openFolder(data)
    }

    /**
     * Forwards the index to the parent's onToolbarAction.
     */
    fun selectPage(index: Int) {
        pageFragment.onToolbarAction(index)
    }

    fun setBlurBitmap(bitmap: Bitmap) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        binding.ivBlur.setImageBitmap(bitmap)
    }

    /**
     * Only the first-page search bar follows this alpha, and only while the pager is on page 0.
     */
    fun setContentAlpha(alpha: Float) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        if (atFirstPage) {
            binding.searchFirstPage.alpha = alpha
        }
    }

    fun hideSearchAlpha() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        binding.searchFirstPage.alpha = 0f
    }

    fun setCoverBitmap(bitmap: Bitmap) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        binding.ivCover.setImageBitmap(bitmap)
    }

    fun setPageBitmap(bitmap: Bitmap) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        pageFragment.setPreviewBitmap(bitmap)
    }

    /**
     * Persists home_tip_press_displayed as true so the tip is recorded as shown; hiding it does
     * not clear the flag.
     */
    fun showLongPressTip() {
        binding.rlLongPressTip.visibility = View.VISIBLE
        MMKV.defaultMMKV().putBoolean("home_tip_press_displayed", true)
    }

    fun hideLongPressTip() {
        binding.rlLongPressTip.visibility = View.GONE
    }

    /**
     * Same pattern as the long-press tip, under the home_tip_slide_displayed key.
     */
    fun showSlideTip() {
        binding.rlSlideTip.visibility = View.VISIBLE
        MMKV.defaultMMKV().putBoolean("home_tip_slide_displayed", true)
    }

    fun hideSlideTip() {
        binding.rlSlideTip.visibility = View.GONE
    }

    private fun getDefaultTab(): Int {
        return 0
    }

    /**
     * Delegates to the parent's openMenu.
     */
    fun stopPage() {
        pageFragment.openMenu()
    }

    fun isActive(): Boolean {
        return pageFragment.isActive()
    }

    fun isAutoScrollEnabled(): Boolean {
        return autoScrollEnabled
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScrollEnabled = enabled
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun isAtFirstPage(): Boolean {
        return atFirstPage
    }

    fun setAtFirstPage(value: Boolean) {
        atFirstPage = value
    }

    override fun handleMessage(msg: Message) {

    }

    override fun getPageName(): String {
        return "home"
    }

    /**
     * Reports null at once if the view is not alive. From API 26 it copies vScreenHolder through
     * PixelCopy using the host activity, and on older versions it takes a scaled capture of the
     * pager.
     */
    fun captureBitmap(onFinish: (Bitmap?) -> Unit) {
        if (!isAdded || isDetached || !isViewReady) {
            onFinish(null)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.let { act ->
                binding.vScreenHolder.captureWithPixelCopy(act) { bitmap ->
                    onFinish(bitmap)
                }
            }
            return
        }
        binding.viewPager.captureScaledBitmap { bitmap ->
            onFinish(bitmap)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyDarkMode(isDarkMode)
    }

    /**
     * Drops every pending message and callback so none runs against a destroyed view;
     * onViewCreated sets the target again for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stays true until the fragment starts being removed.
     */
    override val isActive2: Boolean
        get() = !isRemoving

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler.setTarget(this)
    }

    override fun onResume() {
        super.onResume()
        // Skips all work when the view is not attached, because every following step touches the
        // parent or the binding.
        if (!isViewAttached()) {
            return
        }
        pageFragment.onChildSelected(getDefaultTab(), this)
        pageFragment.setBottomBarVisible(show = true, immediately = false)
        // Re-read from the pager because it may have moved while the fragment was paused.
        atFirstPage = binding.viewPager.currentItem == 0
        // Style 1 hides the top search row. Style 0 starts with the bottom card invisible; the
        // pager callback shows it once scrolling goes idle.
        binding.rlSearchTop.visibility = if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 1) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        binding.cardSearchBottom.visibility = if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Alphas are set fully to 1 or 0 for the page the pager is currently on, matching the end
        // state of a fade in onPageScrolled.
        if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) {
            binding.searchOtherPage.alpha = if (atFirstPage) 0f else 1f
            binding.searchFirstPage.alpha = if (atFirstPage) 1f else 0f
        } else {
            binding.searchStyleOtherPage.alpha = if (atFirstPage) 0f else 1f
            binding.searchStyleFirstPage.alpha = if (atFirstPage) 1f else 0f
        }
    }

    /**
     * Draws a triangle that points outward from the edge; the false argument selects outward.
     */
    class HomeTriangleEdgeTreatment(private val context: Context, size: Float) :
        TriangleEdgeTreatment(size, false) {
        override fun getEdgePath(
            length: Float,
            center: Float,
            interpolation: Float,
            shapePath: ShapePath
        ) {
            // The supplied center is ignored, so the triangle always sits 95dp along the edge
            // instead of at the edge's midpoint.
            super.getEdgePath(length, DensityUtils.dpToPxFloat(context, 95), interpolation, shapePath)
        }
    }
}
