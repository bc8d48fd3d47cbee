/*
 * Both loaders hand the same appsLiveData to VirtualCore, so observers cannot tell from the
 * LiveData which list a value came from.
 */
package com.torvenix.chongya.blackbox.view

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.SandboxAppInfo

class ListViewModel : BaseViewModel() {

    //应用列表数据
    val appsLiveData = MutableLiveData<List<SandboxAppInfo>>()

    /**
     * 获取手机中已安装的应用列表
     * @param userID Int 用户id  默认0
     */
    fun getInstallAppList(userID: Int = 0) = launchOnUI {
        VirtualCore.instance.getPhoneInstallApplist(appsLiveData,userID)
    }

    /**
     *获取本地的应用列表
     */
    fun getLocalAppList() = launchOnUI {
        // Unlike getInstallAppList, this takes no user id.
        VirtualCore.instance.getStorageApps(appsLiveData)
    }
}
