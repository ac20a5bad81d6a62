package com.solnevia.browser.network

/**
 * 会话升级--返回: the upgraded session token.
 */
data class SessionUpgradeResponse(
    val token: String?
)
