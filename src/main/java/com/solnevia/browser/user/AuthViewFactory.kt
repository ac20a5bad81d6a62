package com.solnevia.browser.user

import android.content.Context
import android.view.View
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/** Builds the one-click login authorisation page theme; [onClick] receives taps on views added to it. */
object AuthViewFactory {
    fun createConfig(context: Context, onClick: (Context, View?) -> Unit): ShanYanUIConfig = ShanYanUIConfig()
}
