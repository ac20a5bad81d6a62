/*
 * Builds one Retrofit instance that the service objects share, each creating its API proxy from it
 * through getRetrofit. Responses are parsed as JSON with Gson, and every request passes through
 * the header interceptor and then the body logger.
 */
package com.solnevia.browser.network

import com.solnevia.browser.network.interceptor.HeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val BASE_URL = "https://api.example"

/**
 * Built lazily on first use, so all callers share one OkHttp client. Uploads get a 600 s write
 * timeout, while connecting and reading get 60 s. Headers are added before the logger, so logged
 * requests include them.
 */
private val retrofit by lazy {
    Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                )
                .build()
        )
        .baseUrl(BASE_URL)
        .build()
}

/**
 * Java callers see this function as sharedRetrofit().
 */
@JvmName("sharedRetrofit")
fun getRetrofit(): Retrofit = retrofit
