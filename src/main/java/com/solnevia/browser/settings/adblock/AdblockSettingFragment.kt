/*
 * Shows the adblock filter subscription list and lets the user toggle, refresh, edit, add or
 * remove subscriptions. On each resume it loads the stored settings, falling back to defaults, and
 * gets an activity-scoped view model. It then rebuilds the adapter and re-registers two LiveData
 * observers. Those observers rebuild the view model's item and selected-URL lists, re-sort them
 * and redraw the adapter. Popup menus hand control to listener classes that call back into this
 * fragment's internal methods and view model. Update status is polled once a second while an
 * update runs. The host activity must implement both BaseSettingsFragment.Provider and Listener.
 */
package com.solnevia.browser.settings.adblock

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.FragmentAdblockRulesBinding
import com.solnevia.browser.ui.popup.AdFilterMoreView
import com.solnevia.browser.ui.popup.AdFilterUpdNetworkView
import com.solnevia.browser.ui.popup.EditSubscriptionView
import com.solnevia.browser.ui.popup.ToastCenter
import entity.SubscriptionItem
import logging.Logger
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import org.adblockplus.ConnectionType
import org.adblockplus.libadblockplus.android.AdblockEngineProvider
import org.adblockplus.libadblockplus.android.settings.AdblockSettings
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage
import org.adblockplus.libadblockplus.android.settings.BaseSettingsFragment
import kotlin.properties.Delegates

class AdblockSettingFragment : BaseFragment<FragmentAdblockRulesBinding>(R.layout.fragment_adblock_rules) {

    /**
     * Internal so the popup listener classes can reach it; it is assigned only in initViewModel,
     * which runs from onResume.
     */
    internal lateinit var viewModel: AdblockSettingFragmentModel
    private var adblockSettings: AdblockSettings? = null
    /**
     * Set from the host activity in initViews; Delegates.notNull throws IllegalStateException if
     * read before that.
     */
    private var provider: BaseSettingsFragment.Provider by Delegates.notNull()
    private var listener: BaseSettingsFragment.Listener by Delegates.notNull()
    /**
     * Replaced with a new adapter every time initViewModel runs.
     */
    private var adapter: AdblockFilterAdapter by Delegates.notNull()

    override fun createBinding(view: View) = FragmentAdblockRulesBinding.bind(view)

    override fun initViews() {
        activity?.let {
            // These casts throw ClassCastException if the activity does not implement both
            // interfaces.
            provider = it as BaseSettingsFragment.Provider
            listener = it as BaseSettingsFragment.Listener
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so the engine listener is only attached while
        // the fragment is resumed.
        provider.adblockEngineProvider.removeEngineCreatedListener(engineListener)
    }

    override fun onResume() {
        super.onResume()
        provider.adblockEngineProvider.addEngineCreatedListener(engineListener)
        // Settings are reloaded and the view model, adapter and observers set up again on every
        // resume.
        startLoadSettings()
    }

    private fun startLoadSettings() {
        // load returns null when nothing has been stored yet, which triggers the raw-resource
        // defaults below.
        adblockSettings = provider.adblockSettingsStorage.load()
        if (adblockSettings == null) {
            Logger.log("No adblock settings, yet. Using default ones from raw resource")
            adblockSettings = AdblockSettingsStorage.getDefaultSettings(requireContext())
        }
        onSettingsReady()
    }

    private fun onSettingsReady() {
        if (adblockSettings != null) {
            checkReadyAndInit()
        }
    }

    private fun checkReadyAndInit() {
        if (adblockSettings != null ) {
            initViewModel()
        }
    }

    private fun initViewModel() {
        // The activity scope makes later calls return the same model instance with its lists
        // intact, so the factory arguments only take effect on first creation.
        viewModel = ViewModelProvider(
            requireActivity(),
            AdblockSettingFragmentModelFactory(App.getInstance(), adblockSettings!!, provider)
        ).get(AdblockSettingFragmentModel::class.java)
        // The observers below mutate viewModel.subscriptionItems and then call
        // notifyDataSetChanged on this adapter.
        adapter = AdblockFilterAdapter(
            isDarkMode,
            viewModel.subscriptionItems,
            mutableListOf()
        ).apply {
            addChildClickViewIds(R.id.switchFilter, R.id.layoutFilter, R.id.refresh)
            setOnItemChildClickListener { base, view, position ->
                when (view.id) {
                    R.id.switchFilter -> {
                        // The bounds check ignores clicks whose position no longer matches the
                        // current list.
                        if (position in viewModel.subscriptionItems.indices) {
                            toggleFilterSelection(viewModel.subscriptionItems[position])
                        }
                    }
                    R.id.layoutFilter -> {
                        // Tapping the row forwards to its switch, so both go through the same
                        // toggle path; nothing happens if no view is found for that position.
                        base.getViewByPosition(position, R.id.switchFilter)?.performClick()
                    }
                    R.id.refresh -> {
                        if (position in viewModel.subscriptionItems.indices) {
                            val item = viewModel.subscriptionItems[position]
                            // Only type 0 items get the refresh-now and edit-name entries; every
                            // other type gets an empty extra list.
                            val extraItems = if (item.type == 0) {
                                mutableListOf(R.id.refresh_now, R.id.edit_name)
                            } else {
                                mutableListOf<Int>()
                            }
                            this@AdblockSettingFragment.context?.let { ctx ->
                                XPopup.Builder(ctx)
                                    .atView(view)
                                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                    .asCustom(
                                        AdFilterMoreView(ctx).apply {
                                            withItems(extraItems)
                                            withListener(FilterMenuListener(this@AdblockSettingFragment, item))
                                        }
                                    )
                                    .show()
                            }
                        }
                    }
                }
            }
        }

        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AdblockSettingFragment.adapter
            // Without this check, every resume would stack another decoration on the reused
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    AdblockFilterDecoration(
                        requireContext(),
                        object : AdblockFilterDecoration.TypeProvider {
                            override fun getType(position: Int): Int {
                                // The decoration reads each row's type by adapter position from
                                // the same list the adapter draws.
                                return viewModel.subscriptionItems[position].type
                            }
                        })
                )
            }
        }
        // This must run after the adapter is assigned, because both observers call
        // notifyDataSetChanged on it.
        initFilterLists()
        setupConnectionSelector()

        // 点击添加新订阅
        binding.linearTwo.setOnClickListener{ view ->
            context?.let { ctx ->
                XPopup.Builder(ctx)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(
                        -resources
                            .getDimension(R.dimen.subscription_popup_vertical_offset)
                            .toInt()
                    )
                    .asCustom(
                        EditSubscriptionView(ctx).apply {
                            withEditNameListener(NewSubscriptionListener(this@AdblockSettingFragment))
                        }
                    ).show()
            }
        }
    }

    private fun initFilterLists() {
        // Observers are removed first because this runs on every resume with the same owner, and
        // otherwise each emission would be handled several times.
        viewModel.subscriptions.removeObservers(this)
        viewModel.selectedSubscriptionValues.removeObservers(this)
        viewModel.subscriptions.observe(this, Observer { activeFilters ->
            setLoadingVisible(false)
            // The list is cleared and rebuilt wholly from the emitted filters, with the
            // third-party state looked up per URL.
            viewModel.subscriptionItems.clear()
            activeFilters.forEach { filter ->
                viewModel.subscriptionItems.add(
                    SubscriptionItem(
                        filter.title,
                        filter.url,
                        viewModel.getThirdPartyState(filter.url)
                    )
                )
            }
            // Sorting before redrawing keeps list indices in line with the positions used by the
            // click handlers.
            sortFilters()
            adapter.notifyDataSetChanged()
        })
        viewModel.selectedSubscriptionValues.observe(this, Observer { urls ->
            setLoadingVisible(false)
            // Selection changes the sort order, so the URLs are replaced before re-sorting.
            viewModel.subscriptionUrls.clear()
            urls.forEach { viewModel.subscriptionUrls.add(it) }
            sortFilters()
            adapter.apply {
                setSelectedList(viewModel.subscriptionUrls)
                notifyDataSetChanged()
            }
        })
    }

    private fun sortFilters() {
        // Items with a higher type come first; within the same type, selected items come before
        // unselected ones. The sort is stable, so otherwise equal items keep their order. Example:
        // [type 0 unselected, type 1, type 0 selected] becomes [type 1, type 0 selected, type 0
        // unselected].
        viewModel.subscriptionItems.sortWith { left, right ->
            if (left.type < right.type) {
                return@sortWith 1
            } else if(left.type > right.type){
                return@sortWith  -1
            }
            // type 相同，就已开启的在前面
            val leftSelected = viewModel.subscriptionUrls.contains(left.url)
            val rightSelected = viewModel.subscriptionUrls.contains(right.url)
            if(leftSelected) {
                if(rightSelected) {
                    return@sortWith  0
                } else {
                    return@sortWith  -1
                }
            } else {
                if(rightSelected) {
                    return@sortWith 1
                }
            }
            return@sortWith 0
        }
    }


    private fun setupConnectionSelector() {
        val allowedConnectionType = viewModel.allowedConnectionType
        // Any value other than WIFI shows the any-network label.
        binding.textTwo.text = when (allowedConnectionType) {
            ConnectionType.WIFI -> getString(R.string.ad_filter_upd_wifi)
            else -> getString(R.string.ad_filter_upd_any)
        }
        // The builder is created once and reused on every click, always anchored to textTwo.
        val displayBuilder = XPopup.Builder(activity)
            .atView(binding.textTwo)
        binding.relativeContainer.setOnClickListener{ view ->
            displayBuilder
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    AdFilterUpdNetworkView(requireContext()).apply {
                        withListener(UpdateNetworkListener(this@AdblockSettingFragment))
                    }
                ).show()
        }
    }

    private fun toggleFilterSelection(filterItem: SubscriptionItem) {
        val selected = viewModel.subscriptionUrls.contains(filterItem.url)
        // At most 3 subscriptions can be selected. Selecting a fourth only shows the hint, while
        // deselecting is always allowed.
        if (viewModel.subscriptionUrls.size >= 3 && !selected) {
            activity?.let {
                ToastCenter.showByResId(it, R.string.ad_filter_limit_hint)
            }
            return
        }
        if (selected) {
            viewModel.subscriptionUrls.remove(filterItem.url)
        } else {
            viewModel.subscriptionUrls.add(filterItem.url)
        }
        // The local list is re-sorted and redrawn before the engine is told, so the switch
        // reflects the change straight away.
        sortFilters()
        adapter.apply {
            setSelectedList(viewModel.subscriptionUrls)
            notifyDataSetChanged()
        }
        viewModel.toggleSubscription(filterItem.url)
    }


    /**
     * Despite its name, this removes the subscription by URL. The loading indicator stays until
     * either observer next receives data.
     */
    internal fun refreshSubscription(filterItem: SubscriptionItem) {
        setLoadingVisible(true)
        viewModel.removeSubscription(filterItem.url)
    }

    internal fun showEditSubscriptionDialog(item: SubscriptionItem) {
        context?.let { ctx ->
            XPopup.Builder(ctx)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .offsetY(
                    -resources
                        .getDimension(R.dimen.subscription_popup_vertical_offset)
                        .toInt()
                )
                .asCustom(
                    EditSubscriptionView(ctx, item.url ).apply {
                        withEditNameListener(object : EditSubscriptionView.EditNameListener {
                            override fun onNameEntered(newName: String) {
                                // A URL that is already present is rejected with a toast, and the
                                // replacement is not started.
                                if (viewModel.hasThirdPartyUrl(newName)) {
                                    activity?.let {
                                        ToastCenter.showByResId(it, R.string.ad_filter_link_exists)
                                    }
                                    return
                                }
                                // 开始更新
                                setLoadingVisible(true)
                                // Replaces the old URL with the entered one; the observers hide
                                // the loading indicator when the new lists arrive.
                                viewModel.replaceSubscription(item.url,newName)
                            }
                            override fun onCancel() {}
                        })
                    }
                ).show()
        }
    }

    internal fun showLoading(visible: Boolean) {
        setLoadingVisible(visible)
    }

    /**
     * Polls once a second. Status 1 keeps polling with prevStatus 1, so the updating toast appears
     * once per run. Status 2 shows an error and stops, -1 shows a failure and stops, and any other
     * status stops silently. Example: statuses 1, 1, 0 give three checks and one toast.
     */
    internal fun scheduleStatusCheck(url: String, prevStatus: Int = 0) {
        if(!isAdded || isDetached || !isViewAttached()){ // 如果 Fragment 已销毁或视图不可用，就直接不处理
            return
        }
        // 延迟1000毫秒检测订阅状态，仍在更新时继续检测
        binding.recyclerList.postDelayed({
            // Checked again inside the callback because the fragment can detach during the 1000 ms
            // delay.
            if(!isAdded || isDetached || !isViewAttached()){ // 如果 Fragment 已销毁或视图不可用，就直接不处理
                return@postDelayed
            }
            val status = viewModel.getSubscriptionStatus(url)
            if (status != -1) {
                if (status == 1) {
                    if(prevStatus!=1){ // 之前不是更新状态时才提示一次
                        activity?.let { // 提示更新
                            ToastCenter.showByResId(it, R.string.ad_filter_updating)
                        }
                    }
                    scheduleStatusCheck(url,1)
                }
                if (status == 2) {
                    activity?.let {
                        ToastCenter.showByResId(it, R.string.ad_filter_upd_error)
                    }
                }
            } else {
                activity?.let {
                    ToastCenter.showByResId(it, R.string.ad_filter_fail)
                }
            }
        }, 1000)

    }

    /**
     * Registered in onResume and removed in onPause; its handler has an empty body.
     */
    private val engineListener = AdblockEngineProvider.EngineCreatedListener {
        onAdblockEngineReady()
    }

    private fun onAdblockEngineReady() {
    }

    /**
     * The one-time observer is registered before updateAllSubscriptions runs so that call's result
     * is seen. Status -1 shows the subscription error, 1 shows the update error, and other values
     * show nothing.
     */
    fun observeStatus() {
        if(!isAdded || isDetached || !isViewAttached()){ // 如果 Fragment 已销毁或视图不可用，就直接不处理
            return
        }
        //检测订阅状态
        viewModel.updateStatus.observeOnce(this@AdblockSettingFragment) {  status ->
            if (status == -1 ) {
                activity?.let {
                    ToastCenter.showByResId(it, R.string.chrome_sub_err)
                }
            } else if (status == 1) {
                activity?.let {
                    ToastCenter.showByResId(it, R.string.ad_filter_upd_error)
                }
            }
        }
        viewModel.updateAllSubscriptions()
    }
}
