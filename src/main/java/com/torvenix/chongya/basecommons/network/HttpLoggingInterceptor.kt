/*
 * OkHttp interceptor that logs each outgoing request's URL, connection, headers and body in one
 * line. It then forwards a rebuilt copy of the request down the chain and returns the response
 * unchanged.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.basecommons.utils.LogUtils
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 打印网络请求日志
 */
class HttpLoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val httpUrl = request.url
        val oldHeaders = request.headers

        // A map keeps one value per name, so newRequest takes the original headers to keep
        // repeated values.
        val headers: MutableMap<String, String> = HashMap()
        for (i in 0 until oldHeaders.size) {
            headers[oldHeaders.name(i)] = oldHeaders.value(i)
        }

        //添加完成需要重新构造，不然还是之前的
        val newBuilder = request.newBuilder()
                .headers(oldHeaders)

        //重新构建后的最新的Request
        val newRequest = newBuilder.build()
        val body = request.body
        // The body is formatted through its toString, not read, so logging never consumes the body
        // stream, and an application interceptor's null connection prints as "null".
        val message = String.format(
            "发送请求 %s connection %s headers %s body %s",
            httpUrl.toUri(),
            chain.connection(),
            request.headers,
            body
        )
        LogUtils.e(message)
        return chain.proceed(newRequest)
    }
}
