/*
 * Holds a separate Retrofit client for the Bing host. It uses 10-second timeouts,
 * PosterInterceptor, logging at level NONE, and lenient Gson so that loosely formed JSON still
 * parses.
 */
package com.solnevia.browser.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private const val BING_URL = "https://cn.bing.com"

/**
 * Created on first access and then reused, with its base URL passed through ServerOverride.url.
 */
internal val poster_retrofit: Retrofit by lazy {
    Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .client(
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).addInterceptor(PosterInterceptor())
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).build()
        ).baseUrl(ServerOverride.url(BING_URL)).build()
}
