/*
 * Shows the home page's grid of saved collects, framed by two fixed tiles, plus a row of shortcut
 * panels, and passes every navigation to the parent HomeFragment. reloadCollects asks the view
 * model to load collects for accountName. onCollectsLoaded then refills viewModel.items in place,
 * and the adapter holds that same list. Edit mode is a flag kept on the adapter. A long press on
 * an icon turns it on, and a tap on an icon, a touch-down on the grid or a tap on emptyLayout
 * turns it off. Reloads come from UpdateCollectsEvent over EventBus and from onResume when MMKV's
 * "collects_changed_time" says the data is newer than viewModel.lastLoadTime.
 */
package com.solnevia.browser.page.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.UpdateCollectsEvent
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.databinding.FragmentHomeCollectBinding
import com.solnevia.browser.parcelable.CollectItem
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.Site
import com.solnevia.browser.settings.search_engine.BaiduEngine
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.PerfectClickListener
import com.tencent.mmkv.MMKV
import app.sync.AppConfigStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util3.DensityUtils
import app.util2.ScreenUtils

class HomeCollectFragment : BaseFragment<FragmentHomeCollectBinding>(R.layout.fragment_home_collect),
    Availability {

    // 懒加载 HomeFragment（使用 by lazy 委托，线程安全，只在首次访问时初始化）
    private val homeFragment by lazy { findHomeFragment() }

    // 使用 viewModels 获取 ViewModel 实例（按需取用）
    private val viewModel: HomeCollectFragmentModel by viewModels()

    // Adapter 实例
    private lateinit var adapter: HomeCollectAdapter

    // 懒加载列表首位的固定项
    private val addItem: CollectItem by lazy { createAddItem() }

    // 懒加载列表末尾的固定项
    private val emptyItem: CollectItem by lazy { createEmptyItem() }

    /**
     * Always reports false for Availability, whatever the fragment's state.
     */
    override fun isAvailable(): Boolean = false

    /**
     * EventBus registration here must stay paired with the unregister in onDestroyView, or a
     * second initViews would register twice.
     */
    override fun initViews() {
        // 注册 EventBus
        EventBus.getDefault().register(this)

        // 状态栏高度适配
        context?.let { ctx ->
            val statusBarHeight = ScreenUtils.getStatusBarHeight(ctx)
            // Only a status bar taller than 20dp resizes the divider; for example, if 20dp
            // converts to 60px, a 72px bar sets the divider to 72px, while a 54px bar leaves the
            // layout's own height.
            if (statusBarHeight > DensityUtils.dp2px(ctx, 20f)) {
                // Assigning layoutParams back, rather than only mutating them, makes the view
                // request a new layout.
                binding.dividerTwo.layoutParams = binding.dividerTwo.layoutParams.apply {
                    height = statusBarHeight
                }
            }
        }

        // 设置各按钮点击事件
        with(binding) {
            // Each shortcut hands off to HomeFragment: the footer selects page 1, panelTwo page 3,
            // panelOne page 4, and panelThree opens an empty URL.
            footerLayout.setOnClickListener(object : PerfectClickListener() {
                override fun onNoDoubleClick(v: android.view.View) {
                    homeFragment.selectPage(1)
                }
            })
            panelThree.setOnClickListener(object : PerfectClickListener() {
                override fun onNoDoubleClick(v: android.view.View) {
                    homeFragment.openUrl("")
                }
            })
            panelTwo.setOnClickListener(object : PerfectClickListener() {
                override fun onNoDoubleClick(v: android.view.View) {
                    homeFragment.selectPage(3)
                }
            })
            panelOne.setOnClickListener(object : PerfectClickListener() {
                override fun onNoDoubleClick(v: android.view.View) {
                    homeFragment.selectPage(4)
                }
            })
            // Tapping the area outside the grid items leaves edit mode.
            emptyLayout.setOnClickListener(this@HomeCollectFragment::onEditButtonClick)
        }

        // 初始化 Adapter 和 RecyclerView
        setupAdapter(isDarkMode)
    }

    // region 懒加载
    private fun findHomeFragment(): HomeFragment {
        // The cast throws if the parent is missing or is not a HomeFragment; because the property
        // is lazy, that happens on first use, not at creation.
        return parentFragment as HomeFragment
    }

    /**
     * The leading tile with id -1; onItemClick tells it apart from real collects by this id and
     * calls reloadPage for it.
     */
    private fun createAddItem(): CollectItem {
        return CollectItem(
            -1,
            0,
            1,
            2,
            "",
            "",
            getString(R.string.menu_add),
            "",
            "",
            0L,
            ArrayList<Site>(),
            0
        )
    }

    /**
     * The trailing tile with id -2; onItemClick routes it to selectPage(0).
     */
    private fun createEmptyItem(): CollectItem {
        return CollectItem(
            -2,
            0,
            1,
            2,
            "",
            "",
            getString(R.string.all_collects),
            "",
            "",
            0L,
            ArrayList<Site>(),
            0
        )
    }
    // endregion

    // region 数据加载与刷新
    /**
     * 重新加载收藏数据
     */
    fun reloadCollects() {
        // Skips loading when the fragment is detached or its view is not ready, since the callback
        // touches the adapter and resources.
        if (!isAdded || isDetached || !isViewReady) return
        // The result arrives through the callback, so the list is rebuilt only once loading
        // finishes.
        viewModel.loadCollects(accountName) { items ->
            onCollectsLoaded(items)
        }
    }

    /**
     * 收藏加载完成后的处理
     */
    private fun onCollectsLoaded(items: List<CollectItem>) {
        // The list is cleared and refilled rather than replaced because the adapter keeps a
        // reference to this exact list; for example, 3 loaded collects give 5 items: addItem at 0,
        // collects at 1 to 3, emptyItem at 4.
        viewModel.items.clear()
        viewModel.items.addAll(items)
        viewModel.items.add(0, addItem)      // 添加到首位
        viewModel.items.add(emptyItem)       // 添加到末尾
        adapter.notifyDataSetChanged()
    }
    // endregion

    // region 页面生命周期
    override fun getPageName(): String = "home-collect"

    /**
     * 配置变化时重新应用主题
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新深色模式颜色
        applyTheme(isDarkMode)
    }

    /**
     * The long-press tip shows on every resume while the MMKV flag "home_tip_press_displayed" is
     * still false.
     */
    override fun onResume() {
        super.onResume()
        // 检查是否需要显示长按提示
        val mmkv = MMKV.defaultMMKV()
        if (!mmkv.getBoolean("home_tip_press_displayed", false)) {
            homeFragment.showLongPressTip()
        }
        // 更新顶部边距（处理首页样式切换）
        updateTopMargin()
        // Theme is reapplied on each resume so a mode change made while the fragment was hidden is
        // picked up.
        applyTheme(isDarkMode)

        // onResume 时检查收藏数据是否有更新
        refreshIfChanged()
    }

    /**
     * Unregisters before the view is torn down so no event reaches a fragment without a binding.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    // endregion

    // region 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCollects(event: UpdateCollectsEvent) {
        // ThreadMode.MAIN delivers this on the main thread, where the adapter may be updated.
        reloadCollects()
    }
    // endregion

    // region 内部方法
    /**
     * 更新顶部边距，根据不同首页样式调整
     */
    private fun updateTopMargin() {
        val listScroll = binding.listScroll
        val lp = listScroll.layoutParams as ViewGroup.MarginLayoutParams
        // Style 0 puts the grid 70dp from the top and style 1 puts it 16dp; any other value keeps
        // the current margin.
        val style = MMKV.defaultMMKV().getInt("home_style_default", 0)

        lp.topMargin = when (style) {
            0 -> DensityUtils.dp2px(listScroll.context, 70f)   // 样式 0
            1 -> DensityUtils.dp2px(listScroll.context, 16f)    // 样式 1
            else -> lp.topMargin                           // 保持不变
        }
        listScroll.layoutParams = lp
    }

    /**
     * 应用主题颜色
     */
    fun applyTheme(isDarkMode: Boolean) {
        // Text colours and backgrounds follow the mode, but only iconThree and iconSix switch
        // drawables; the other four icons get the same drawable in both modes.
        with(binding) {
            dividerOne.visibility = if (isDarkMode) android.view.View.VISIBLE else android.view.View.GONE
            val rootBg = if (isDarkMode) R.drawable.stroke_bottom_detail_panel_black else R.drawable.stroke_bottom_detail_panel_white
            val textColor = if (isDarkMode) R.color.dark_tab_unselected_text else R.color.light_tab_unselected_text
            val linearBg = if (isDarkMode) R.drawable.bg_linear_black else R.drawable.bg_linear_white

            rootContainer.setBackgroundResource(rootBg)
            iconSix.setImageResource(if (isDarkMode) R.drawable.dark_bottom_menu_menu_setting else R.drawable.light_bottom_menu_menu_setting)
            textSix.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            iconThree.setImageResource(if (isDarkMode) R.drawable.dark_bottom_menu_menu_homepage else R.drawable.light_bottom_menu_menu_homepage)
            textThree.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            footerLayout.setBackgroundResource(linearBg)
            iconOne.setImageResource(R.drawable.light_bottom_menu_developer)
            panelThree.setBackgroundResource(linearBg)
            iconFive.setImageResource(R.drawable.light_bottom_menu_npc_records)
            panelTwo.setBackgroundResource(linearBg)
            iconFour.setImageResource(R.drawable.light_bottom_menu_tool_unit)
            panelOne.setBackgroundResource(linearBg)
            iconTwo.setImageResource(R.drawable.light_bottom_menu_browsing_records)
            textOne.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            textFive.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            textFour.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
            textTwo.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
        }
        // The grid items are redrawn in full so every cell picks up the new mode.
        applyDarkMode(isDarkMode)
    }

    /**
     * 应用深色模式
     */
    private fun applyDarkMode(isDarkMode: Boolean) {
        adapter.setDarkMode(isDarkMode)
        adapter.notifyDataSetChanged()
    }

    /**
     * 退出编辑模式
     */
    private fun exitEditMode() {
        // Only notifies when the flag actually changes, to avoid needless full rebinds.
        if (adapter.editMode) {
            adapter.editMode = false
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 检查收藏是否有更新（onResume 时调用）
     */
    private fun refreshIfChanged() {
        val mmkv = MMKV.defaultMMKV()
        val collectsChangedTime = mmkv.getLong("collects_changed_time", 0L)
        // 未记录更新时间，或更新时间晚于上次加载时间时，重新加载
        if (collectsChangedTime != 0L && collectsChangedTime <= viewModel.lastLoadTime) {
            return
        }
        reloadCollects()
    }
    // endregion

    // region Adapter 初始化与事件处理
    @SuppressLint("ClickableViewAccessibility")
    private fun setupAdapter(isDarkMode: Boolean) {
        // Built once in initViews; later reloads only notify it, because it shares
        // viewModel.items.
        adapter = HomeCollectAdapter(
            isDarkMode,          // 初始暗黑模式
            false,               // 初始非编辑模式
            viewModel.items      // 直接引用 ViewModel 中的列表
        ).apply {
            // 设置子视图点击事件
            addChildClickViewIds(R.id.icon_layout, R.id.delete_view)
            // 设置子视图单击事件
            setOnItemChildClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            // 设置长按事件
            addChildLongClickViewIds(R.id.icon_layout)
            // The lambda's adapter parameter shadows the field, so the handlers use this.adapter
            // to reach the HomeCollectAdapter.
            setOnItemChildLongClickListener { adapter, view, position ->
                onItemLongClick(adapter, view, position)
            }
        }

        binding.recyclerView.apply {
            adapter = this@HomeCollectFragment.adapter
            // A four-column grid, so the fixed tiles take the first and last cells.
            layoutManager = GridLayoutManager(this@HomeCollectFragment.context, 4)
            // The touch handler always returns false, so scrolling and item clicks still reach the
            // RecyclerView.
            setOnTouchListener(::onTouchOutside)
        }
    }

    /**
     * 项单击事件处理
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: android.view.View,
        position: Int,
    ) {
        // A tapped delete removes that collect, then the grid reloads; the adapter shows it in edit
        // mode on collects (id above 100, type above 0).
        if (view.id == R.id.delete_view) {
            // getOrNull keeps a stale position from throwing; the delete goes through only for a
            // collect with id above 100 and type above 0 while in edit mode.
            viewModel.items.getOrNull(position)?.takeIf { this.adapter.editMode && it.id > 100 && it.type > 0 }?.let { item ->
                viewModel.removeCollect(item) { reloadCollects() }
            }
            return
        }
        // Any other child view, other than icon_layout, is ignored from here on.
        if (view.id != R.id.icon_layout) return

        // 检查位置有效性
        if (position < 0 || position >= viewModel.items.size) return

        val item = viewModel.items[position]

        // In edit mode a tap first leaves edit mode, then looks up the collect by level, father
        // and self and opens it once it arrives.
        if (this.adapter.editMode) {
            // 编辑模式：退出编辑，符合条件时查询对应收藏并打开
            exitEditMode()
            if (item.id > 100 && item.type > 0) {
                viewModel.getCollectByPosition(
                    accountName,
                    item.level,
                    item.father,
                    item.self
                ).observe(this@HomeCollectFragment) { collect ->
                    if (collect != null) {
                        homeFragment.openCollect(collect)
                    }
                }
            }
        } else {
            // 正常模式：根据 id 处理不同逻辑
            when (item.id) {
                -2 -> {
                    // 末尾固定项
                    homeFragment.selectPage(0)
                }
                -1 -> {
                    // 首位固定项
                    homeFragment.reloadPage()
                }
                else -> {
                    // Type 0 marks a folder, which opens as a Folder built from the item's
                    // position fields instead of loading a URL.
                    if (item.type == 0) {
                        // 文件夹，打开文件夹
                        val folder = Folder(
                            item.id,
                            item.level,
                            item.father,
                            item.self,
                            item.title,
                        )
                        homeFragment.openFolder(folder)
                    } else if (item.id == DefaultBookmarks.searchEngineCollect.id) {
                        // 搜索引擎收藏
                        val mmkv = MMKV.defaultMMKV()
                        // When nothing is stored, the rank defaults to BaiduEngine.rank; ranks 1
                        // to 6 pick their engine's collect, and any other value falls to the Baidu
                        // branch.
                        val engine = mmkv.getInt("search_engine", BaiduEngine.rank)
                        val collect = when (engine) {
                            1 -> DefaultBookmarks.bingCollect
                            2 -> DefaultBookmarks.sogouCollect
                            3 -> DefaultBookmarks.so360Collect
                            4 -> DefaultBookmarks.shenmaCollect
                            5 -> DefaultBookmarks.toutiaoCollect
                            6 -> DefaultBookmarks.googleCollect
                            else -> DefaultBookmarks.baiduSearchCollect.apply {
                                // Fills the "###" placeholder in the Baidu URL with baiduFrom from
                                // the app config before loading.
                                url = url.replace("###", AppConfigStore.getConfig().baiduFrom)
                            }
                        }
                        homeFragment.loadUrl(collect.url)
                    } else {
                        // 普通收藏，加载 URL
                        homeFragment.loadUrl(item.url)
                    }
                }
            }
        }
    }

    /**
     * 项长按事件处理
     */
    private fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: android.view.View,
        position: Int,
    ): Boolean {
        // A long press in edit mode returns false, so the event is not consumed.
        if (this.adapter.editMode) {
            return false
        }

        if (view.id == R.id.icon_layout) {
            this.adapter.editMode = true
            this.adapter.notifyDataSetChanged()
        }

        // Returns true even when the view is not icon_layout, so the long press counts as handled.
        return true
    }

    /**
     * 触摸外部区域处理
     */
    private fun onTouchOutside(view: android.view.View, event: MotionEvent): Boolean {
        // Outside edit mode the touch is left alone.
        if (!adapter.editMode) {
            return false
        }

        // Only a touch-down on the RecyclerView itself, when it has a positive id, exits edit
        // mode.
        if (event.action == MotionEvent.ACTION_DOWN
            && view is RecyclerView
            && view.id > 0
        ) {
            exitEditMode()
        }

        return false
    }

    /**
     * 点击时退出编辑模式
     */
    private fun onEditButtonClick(v: android.view.View) {
        exitEditMode()
    }
    // endregion

    override fun createBinding(view: View): FragmentHomeCollectBinding {
        // Binds to the view the base class inflated from R.layout.fragment_home_collect.
        return FragmentHomeCollectBinding.bind(view)
    }
}
