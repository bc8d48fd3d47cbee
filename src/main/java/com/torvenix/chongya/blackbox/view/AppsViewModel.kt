package com.torvenix.chongya.blackbox.view

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.InstallResult2
import com.solrotro.virtualbox_core.bean.PackageAppData

/**
 * Calls return nothing; each result is posted by VirtualCore into the LiveData passed to it.
 */
class AppsViewModel : BaseViewModel() {

    //获取APP列表
    val appsLiveData = MutableLiveData<List<PackageAppData>>()

    //添加APP
    val addAppLiveData = MutableLiveData<PackageAppData>()

    //卸载APP
    val delAppLiveData = MutableLiveData<InstallResult2>()

    //安装/卸载GMS
    val GmsLiveData = MutableLiveData<InstallResult2>()

    //启动APP
    val launchLiveData = MutableLiveData<Boolean>()

    //更新APP顺序
    val updateSortLiveData = MutableLiveData<Boolean>()

    /**
     * 获取已安装的APK列表
     * @param userId Int 用户id  默认0
     */
    fun getInstalledApps(userId: Int = 0) = launchOnUI {
        // userId defaults to 0 here and in every other method.
        VirtualCore.instance.getVirtualBoxInstallAppList(appsLiveData, userId)
    }

    /**
     * 安装APK
     * @param source String apk路径
     * @param notCopyApk Boolean 是否拷贝 默认不拷贝
     * @param userID Int 分身ID，默认值为0
     */
    fun install(source: String, notCopyApk: Boolean = true, userID: Int = 0) = launchOnUI {
        // notCopyApk defaults to true, so the APK is not copied unless the caller passes false.
        VirtualCore.instance.addAppToVirtualBox(source, notCopyApk, addAppLiveData, userID)
    }

    /**
     * 安装GMS
     * @param userID Int 用户id  默认0
     */
    fun installGms(userID: Int = 0) = launchOnUI {
        // Install and uninstall both post to GmsLiveData, so observers cannot tell which call
        // produced a result.
        VirtualCore.instance.installGms(GmsLiveData, userID)
    }

    /**
     * 启动APK
     *
     * @param packageName String 包名
     * @param userID      Int    用户id
     */
    fun launchApk(packageName: String, userID: Int = 0) = launchOnUI {
        VirtualCore.instance.launchApk(launchLiveData,packageName, userID)
    }

    /**
     * 卸载APK
     * @param packageName String 包名
     * @param userID Int 分身ID，默认值为0
     */
    fun unInstall(packageName: String, userID: Int = 0) = launchOnUI {
        VirtualCore.instance.delVirtualBoxapp(packageName, delAppLiveData,userID)
    }

    /**
     * 卸载GMS
     * @param userID Int
     */
    fun uninstallGms(userID: Int = 0) = launchOnUI {
        VirtualCore.instance.unInstallGms(GmsLiveData,userID)
    }
}
