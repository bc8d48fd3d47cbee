/*
 * Collects feedback text and an optional contact from bound LiveData, adds them to the shared
 * public parameter map, and sends the result through SandboxRepo.userReport in viewModelScope.
 * submit checks the input, posts showProgress and then calls userReport. The outcome arrives only
 * on mUserReportSuccess as true or false, so an observer that shows the progress indicator should
 * wait for that value before hiding it.
 */
package com.torvenix.chongya.sandbox.vm

import android.app.Application
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.utils.DeviceInfoUtils
import com.torvenix.chongya.basecommons.utils.PublicParamsUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class FeedbackVM : BaseViewModel() {

    val context: Application = BaseApplication.getBaseApplication()

    val opinion = MutableLiveData<String>()
    val telPhone = MutableLiveData<String>()
    val showProgress = MutableLiveData<Unit>()
    val mUserReportSuccess = MutableLiveData<Boolean>()

    fun submit(view: View) {
        // TextUtils.isEmpty treats null and "" alike, so an untouched field stops here with a
        // toast and sends no request; text made only of spaces still passes.
        if (TextUtils.isEmpty(opinion.value)) {
            ToastUtils.show(context, "请描述您想要反馈的问题详情~")
            return
        }

        val stringMap = PublicParamsUtils.getPublicParamsString(context)
        stringMap["systemModule"] = "FEEDBACK"
        stringMap["targetId"] = "0"
        // The elvis default only matters for contact, since reason was already checked to be
        // non-empty above.
        stringMap["reason"] = opinion.value ?: ""
        stringMap["contact"] = telPhone.value ?: ""
        stringMap["equipmentModel"] = DeviceInfoUtils.getSystemModel()
        stringMap["equipmentVersion"] = DeviceInfoUtils.getSystemVersion()

        showProgress.postValue(Unit) //显示菊花
        userReport(stringMap)
    }

    fun userReport(params: Map<String, String>) {
        viewModelScope.launch {
            SandboxRepo.userReport(params)
                .catch {
                    // catch sees only failures from the repository flow; it passes them to
                    // handlerError and then reports false so the progress indicator can be hidden.
                    handlerError(it)
                    mUserReportSuccess.postValue(false)
                }
                .collect {
                    mUserReportSuccess.postValue(true)
                }
        }
    }
}
