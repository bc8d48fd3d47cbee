/*
 * Exposes cloud save-archive checks, uploads and downloads through a lazily created singleton
 * whose class and methods carry Hermes ClassId and MethodId ids. Each call builds a fresh
 * CloudUtils and passes it fields taken from a ModCloudMessage. Upload and download results are
 * delivered through the given OnCallbackListener rather than returned. Upload also writes the
 * message's token into the shared AppGlobal.ACCESSTOKEN before delegating.
 */
package com.fennonor.ipc.service;

import android.util.Log;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.e.AppGlobal;
import com.torvenix.chongya.sandbox.utils.CloudUtils;
import com.fennonor.ipc.ModCloudMessage;
import com.fennonor.ipc.OnCallbackListener;

import joke.library.hermes.annotation.ClassId;
import joke.library.hermes.annotation.MethodId;

@ClassId("CloudBinderService")
public class CloudBinderService {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile CloudBinderService mCloudBinderService;

    public static CloudBinderService getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two racing threads from each creating one.
        if (mCloudBinderService == null) {
            synchronized (CloudBinderService.class) {
                if (mCloudBinderService == null) {
                    mCloudBinderService = new CloudBinderService();
                }
            }
        }

        return mCloudBinderService;
    }

    @MethodId("checkCloudFileExit")
    public boolean checkCloudFileExit(String gamePkg) {
        // A new CloudUtils is made per call, so no state carries over between calls on this
        // singleton.
        CloudUtils cloudUtils = new CloudUtils();
        return cloudUtils.checkCloudFileExit(gamePkg);
    }

    @MethodId("cloudUpload")
    public void cloudUpload(ModCloudMessage modCloudMessage, OnCallbackListener<String> callback) {
        Log.w("hermes", "存档开始上传");
        CloudUtils cloudUtils = new CloudUtils();
        String userId = modCloudMessage.userId;
        String path = modCloudMessage.strLocalArchivePath;
        String gamePkg = modCloudMessage.gamePackageName;
        // Overwrites the process-wide token before the upload starts; it stays set after this call
        // returns.
        AppGlobal.ACCESSTOKEN = modCloudMessage.token;
        String coverId = modCloudMessage.coverId;
        String coverName = modCloudMessage.coverName;
        cloudUtils.cloudUpload(userId, modCloudMessage.isArchiveEncode,
                coverName, coverId, BaseApplication.baseApplication, path, gamePkg, callback);
    }

    @MethodId("cloudDownload")
    public void cloudDownload(ModCloudMessage modCloudMessage, OnCallbackListener<String> callback) {
        Log.w("hermes", "存档开始下载");
        CloudUtils cloudUtils = new CloudUtils();
        String path = modCloudMessage.strLocalArchivePath;
        // Unlike upload, no token is written here; the cloud URL, local path and isModDown flag
        // are passed straight through.
        cloudUtils.cloudDownload(modCloudMessage.strCloudArchiveUrl, path, modCloudMessage.isModDown, callback);
    }


}
