package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVUploadInfo;

import java.util.Map;

public interface UploadContract {

    interface UploadContractView {
        /** Where and with which keys to upload; null when the request failed. */
        void onUploadInfo(GVUploadInfo info);

        /** The answer to a publish; null when the request failed. */
        default void onPublishResult(GVDataObject result) {
        }

        /** The answer to a republish of a refused video; null when the request failed. */
        default void onSubmitResult(GVDataObject result) {
        }
    }

    interface Presenter {
        void getUploadInfo();

        void publishVideo(String videoUrl, String description, String gameName, String gameId, String deviceId,
                          String imageUrl, int width, int height, long duration);

        /** Publishes from the release screen; the answer goes to onSubmitResult. */
        void releaseVideo(String videoUrl, String description, String gameName, String gameId, String deviceId,
                          String imageUrl, int width, int height, long duration);

        void republishVideo(Map<String, Object> params);
    }
}
