/*
 * Builds, on first use, the one Retrofit instance for Bing search suggestions, with 5-second
 * connect, read and write timeouts. The client runs BingSuggestionInterceptor before the logging
 * interceptor, and Gson is lenient so loosely formed JSON still parses.
 */
package com.solnevia.browser.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Passed through ServerOverride.url before becoming the base URL.
 */
private const val BING_SUGGESTION_URl = "https://api.bing.com"

internal val bing_suggestion_retrofit: Retrofit by lazy {
    // With level NONE the logging interceptor records nothing.
    val method = HttpLoggingInterceptor.Level.NONE
    Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .client(
            OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(BingSuggestionInterceptor())
                .addInterceptor(HttpLoggingInterceptor().setLevel(method))
                .build()
        )
        .baseUrl(ServerOverride.url(BING_SUGGESTION_URl))
        .build()
}
