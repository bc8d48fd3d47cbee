package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;

import java.util.List;

/**
 * Sharing an app and updating a share: the upload places, then publishing the share, changing it,
 * or submitting a newer version. The share screens name the upload places' result differently;
 * it reaches the first name the screen implements.
 */
public interface ShareContract2 {

    interface View {
        void onShareResult(AppShareResult result);

        default void onUploadInfo(UploadInfo uploadInfo) {
            onUploadInfoResult(uploadInfo);
        }

        default void onUploadInfoResult(UploadInfo uploadInfo) {
        }
    }

    interface Presenter {
        void getUploadInfo(long userId, String systemModule);

        /** Publishes a new share (its uploaded apk, icon and screenshots) under the user's name. */
        void publishShare(Context context, String userKey, AppShareInfo shareInfo);

        /** Changes a published share; removedImgKeys are the screenshots taken off it. */
        void updateShare(Context context, AppShareInfo shareInfo, List<String> removedImgKeys);

        /** Submits the uploaded newer version of a shared app. */
        void shareApp(Context context, AppShareInfo shareInfo);

        /** Submits again a newer version that was sent back. */
        void updateShareApp(Context context, AppShareInfo shareInfo);
    }
}
