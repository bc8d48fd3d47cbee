/*
 * Carries a server message and status code as a Throwable; printStackTrace logs both fields before
 * printing the default trace.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.basecommons.utils.LogUtils

/**
 * 自定义Throwable 表示请求错误
 */
class ApiException(val errorMsg: String, val statusCode: Int) : Throwable() {

    override fun printStackTrace() {
        LogUtils.e("ApiException", "errorMsg:$errorMsg,statusCode:$statusCode")
        super.printStackTrace()
    }

}
