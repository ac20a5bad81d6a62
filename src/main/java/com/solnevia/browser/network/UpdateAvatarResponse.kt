package com.solnevia.browser.network

/**
 * 更新用户头像--返回
 */
data class UpdateAvatarResponse(
    val avatar: String?
)
