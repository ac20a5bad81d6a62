/*
 * Builds one shared Retrofit instance for the browser's own API and hands out service
 * implementations from it. Each request passes through the JSON-header, logging, auth and
 * server-time interceptors in that order, and each response passes back through them in reverse.
 * Bodies are converted with Gson.
 */
package com.solnevia.browser.network

import com.solnevia.browser.network.interceptor.AuthInterceptor
import com.solnevia.browser.network.interceptor.JsonHeaderInterceptor
import com.solnevia.browser.network.interceptor.ServerTimeInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiCreator {

    private const val BASE_URL = "https://api.browser.example/browser/"

    /**
     * The connect and read limits are in seconds, and writes may take up to 600 seconds.
     */
    private const val CONNECT_TIMEOUT_SEC = 15L

    private const val READ_TIMEOUT_SEC = 20L

    /**
     * Built once, when the object is first accessed, so the base URL returned by
     * ServerOverride.url stays fixed for the rest of the process.
     */
    private val retrofit: Retrofit =
        Retrofit.Builder().baseUrl(ServerOverride.url(BASE_URL))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .addInterceptor(JsonHeaderInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .addInterceptor(AuthInterceptor())
                    .addInterceptor(ServerTimeInterceptor()).build()
            ).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * Every implementation this returns shares the same client, interceptors and converter.
     */
    fun <T> create(apiClass: Class<T>): T = retrofit.create(apiClass)

    /**
     * A reified shortcut: create<AdApi>() calls create(AdApi::class.java).
     */
    inline fun <reified T> create(): T = create(T::class.java)
}
