package com.solnevia.browser.user

import com.solnevia.browser.App
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Holds the app's WeChat API handle for the WeChat login screen. */
class WxApiHolder private constructor() {
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(App.context, "", true) }

    fun getWxApi(): IWXAPI? = api

    companion object {
        val instance = WxApiHolder()
    }
}
