/*
 * Gives view models shared error mapping and coroutine launching. getApiException turns any
 * Throwable into an ApiException, and handlerError shows that exception's message as a toast.
 * launchOnUI runs work on Dispatchers.IO inside viewModelScope, printing rather than rethrowing
 * any failure, and the scope is cancelled in onCleared.
 */
package com.torvenix.chongya.basecommons.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.basecommons.utils.LogUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

abstract class BaseViewModel : ViewModel() {
    /**
     * 处理异常
     */
    protected fun getApiException(e: Throwable): ApiException {
        val apiException: ApiException
        // Network and parsing failures are matched first. Every case gets code -100 except an
        // ApiException, which is returned as is, and a CancellationException, which gets an empty
        // message and code -10. Example: a SocketTimeoutException yields code -100 with the
        // timeout message.
        when (e) {
            is UnknownHostException -> {
                apiException = ApiException("网络异常", -100)
            }
            is JSONException -> {
                apiException = ApiException("数据异常", -100)
            }
            is SocketTimeoutException -> {
                apiException = ApiException("连接超时", -100)
            }
            is ConnectException -> {
                apiException = ApiException("连接错误", -100)
            }
            else -> {
                when (e) {
                    is HttpException -> {
                        // The HTTP status is only logged; it does not change the message or code.
                        LogUtils.w("lxy","http code "+e.code())
                        apiException = ApiException("请求超时", -100)
                    }
                    is ApiException -> {
                        apiException = e
                    }
                    is CancellationException -> {
                        apiException = ApiException("", -10)
                    }
                    else -> {
                        apiException = ApiException("未知错误", -100)
                    }
                }
            }
        }
        return apiException
    }

    fun handlerError(e: Throwable) {
        ToastUtils.showSingleToast(getApiException(e).errorMsg)
    }

    fun handlerErrorNoMsg(e: Throwable) {
        // Maps the error without showing anything.
        getApiException(e)
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Catching Throwable here means a failing block never reaches handlerError unless
                // the block calls it itself.
                try {
                    block.invoke(this)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
