/*
 * Fills each row of a device list from a DeviceInfo. Each row gets a title from a shortened id and
 * a line with the version and last activity. A badge appears only on the row whose id equals the
 * one from DeviceIdStore. The adapter starts from a mutable copy of the given list.
 */
package com.solnevia.browser.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.network.DeviceInfo
import app.sync.DeviceIdStore

/**
 * 已登录设备列表，当前设备按本地 deviceId 匹配
 */
class AccountDeviceAdapter(data: List<DeviceInfo>) :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_account_device, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        val isCurrent = item.deviceId == DeviceIdStore.getDeviceId()
        // Ids longer than 8 characters are cut to their first 8, so "abcdef123456" shows as
        // "abcdef12"; shorter ids show in full.
        val shortId = if (item.deviceId.length > 8) item.deviceId.substring(0, 8) else item.deviceId
        val title = buildString {
            append("设备 ")
            if (isCurrent) append(shortId).append("（本机）") else append(shortId)
        }
        holder.setText(R.id.deviceName, title)
        val desc = buildString {
            // A versionCode of 0 or below is left out. The " · " separator is added only when
            // version text already precedes it.
            if (item.versionCode > 0) append("版本 ").append(item.versionCode)
            val lr = item.lastReq
            if (!lr.isNullOrEmpty()) {
                if (isNotEmpty()) append(" · ")
                append("最近活跃 ")
                // Replacing T with a space and keeping 19 characters turns an ISO timestamp into
                // date plus hh:mm:ss, dropping fractions and zone.
                append(lr.replace("T", " ").take(19))
            }
        }
        holder.setText(R.id.deviceDesc, desc)
        holder.setGone(R.id.currentBadge, !isCurrent)
    }
}
