/*
 * Glide module that routes every GlideUrl to InputStream load through OkHttp, replacing Glide's
 * default network loader for that pair.
 */
package com.solnevia.browser

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.util.Collections

class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // One client is built here and handed to the factory, and it is limited to HTTP/1.1, so
        // image requests never negotiate HTTP/2.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(
                    OkHttpClient.Builder()
                        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                        .build()
                )
        )
    }
}
