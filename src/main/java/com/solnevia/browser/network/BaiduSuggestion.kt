/*
 * Holds a separate Retrofit client for the suggestion host, independent of ApiCreator. It uses
 * 5-second timeouts, SuggestionInterceptor, logging at level NONE, and lenient Gson so that
 * loosely formed JSON still parses.
 */
package com.solnevia.browser.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private const val BASE_URL = "http://suggestion.baidu.com/"

/**
 * Created on first access and then reused, with its base URL passed through ServerOverride.url.
 */
internal val bs_retrofit: Retrofit by lazy {
    Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .client(
            OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).addInterceptor(SuggestionInterceptor())
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).build()
        ).baseUrl(ServerOverride.url(BASE_URL)).build()
}
