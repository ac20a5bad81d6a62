/*
 * Lists the devices signed in to the account and lets the user sign one out. setupToolbar wires
 * the toolbar, list and tap handler, then starts the first load. Tapping a row asks for
 * confirmation, and a successful logout reloads the list. Each request shows a wait indicator that
 * its callback hides again.
 */
package com.solnevia.browser.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityDeviceManagementBinding
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.DeviceInfo
import com.solnevia.browser.ui.popup.ToastCenter
import app.util2.tintButtons

/**
 * Description: 多端登录管理页面
 */
class DeviceManagementActivity : BaseActivity() {

    private lateinit var binding: ActivityDeviceManagementBinding
    private val adapter = AccountDeviceAdapter(mutableListOf())

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityDeviceManagementBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Besides the toolbar, this sets up the list and starts the first load, so binding must
     * already be inflated by createContentView when it runs.
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.apply {
            titleText.text = getString(R.string.account_device)
            btnBack.setOnClickListener {
                finish()
            }
        }

        // 设置RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@DeviceManagementActivity)
            // The qualifier is needed because inside apply a bare adapter names the RecyclerView's
            // own property.
            adapter = this@DeviceManagementActivity.adapter
        }

        adapter.setEmptyView(R.layout.empty_view_site)

        // The position is looked up with getOrNull, so a tap on a row no longer in the data does
        // nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val device = adapter.data.getOrNull(position) ?: return@setOnItemClickListener
            confirmLogout(device)
        }

        loadDevices()
    }

    private fun loadDevices() {
        showWaitDefaults(true)
        BrowserRepository.multiDeviceList().observe(this, ::onDevicesLoaded)
    }

    private fun onDevicesLoaded(result: Result<List<DeviceInfo>>) {
        showWaitDefaults(false)
        // On success the rows are replaced and tvEmpty is shown only for an empty list; on failure
        // the old rows stay and a load-failed toast appears.
        result.getOrNull()?.also {
            adapter.setList(it)
            binding.tvEmpty.isVisible = it.isEmpty()
        } ?: let {
            ToastCenter.showByText(this, "加载失败")
        }
    }

    private fun confirmLogout(item: DeviceInfo) {
        AlertDialog.Builder(this)
            .setMessage(R.string.account_device_logout_confirm)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.account_device_logout) { _, _ ->
                logoutDevice(item)
            }.show().tintButtons()
    }

    private fun logoutDevice(item: DeviceInfo) {
        showWaitDefaults(true)
        BrowserRepository.multiDeviceLogout(item.deviceId).observe(this) {
            showWaitDefaults(false)
            val resp = it.getOrNull()
            // Only a response with code 0 counts as success; a failed result or any other code
            // shows an operation-failed toast and leaves the list as it is.
            if (resp == null || resp.code != 0) {
                ToastCenter.showByText(this, "操作失败")
            } else {
                ToastCenter.showByText(this, "已下线")
                // The list is fetched again rather than the row being removed locally.
                loadDevices()

            }
        }
    }

}
