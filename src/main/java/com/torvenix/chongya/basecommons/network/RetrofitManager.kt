/*
 * Subclasses supply a base URL and get Retrofit service proxies that share one OkHttp client, with
 * 15-second timeouts and Gson conversion.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.f.HeaderInterceptor
import com.torvenix.chongya.f.SignInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One Retrofit client per server domain: requests carry the app's headers and signature.
 */
abstract class RetrofitManager {
    /**
     * Lazy construction defers the build until the first getApiService call, after the subclass
     * has finished constructing, so getBaseUrl() can use its fields; later calls reuse this
     * instance.
     */
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    abstract fun getBaseUrl(): String

    fun <T> getApiService(service: Class<T>): T = retrofit.create(service)
}
