/*
 * Builds an OSS client for one bucket and uploads files to it in the background, reporting each
 * result to one listener. create reads the public API domain and the current user's id when it is
 * called, and joins them into the URL the credentials provider asks for upload credentials. It
 * then sets timeouts, concurrency and retries and wraps the client in an OssUploadTask. A caller
 * sets the listener on the task and calls upload once per file; the listener set last is the one
 * told, even for uploads started before it was set.
 */
package com.pellanix.forum.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.resource.ResourceConfig;

import java.io.File;

/** Uploads a reply's pictures to the forum's OSS bucket, with credentials from the public API. */
public class OssUploader {

    /** Told when a picture is uploaded ("w_<width>@h_<height>") or failed. */
    public interface OssUploadListener {
        void onSuccess(String imageSize, PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException e, ServiceException e1);
    }

    public static OssUploadTask create(Context context, String endpoint, String bucket) {
        // The user id is read only once, here, so a task made before the user changes keeps asking
        // with the old id.
        OSSAuthCredentialsProvider provider = new OSSAuthCredentialsProvider(
                ResourceConfig.getString("BAMEN_PUBLIC_API_DOMAIN")
                        + "api/public/v1/aliyun/oss/get-upload-info?userId=" + UserManager.getInstance().userId
                        + "&systemModule=APP_SHARE");
        ClientConfiguration config = new ClientConfiguration();
        // Connecting and reading each get 15 000 ms; a failing request is retried at most twice,
        // and at most five requests run at once.
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        config.setIpWithHeader(ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
        // The application context is passed, so the client is not tied to the caller's activity.
        return new OssUploadTask(new OSSClient(context.getApplicationContext(), endpoint, provider, config), bucket);
    }

    public static class OssUploadTask {
        private final OSS client;
        private final String bucket;
        /**
         * Not final: it is read when each upload finishes, not when the upload starts.
         */
        private OssUploadListener listener;

        OssUploadTask(OSS client, String bucket) {
            this.client = client;
            this.bucket = bucket;
        }

        public void setUploadListener(OssUploadListener listener) {
            this.listener = listener;
        }

        /** Uploads the file at path under name; imageSize is handed back with the answer. */
        public void upload(String name, String path, String imageSize) {
            // A missing name or file ends the call with no listener call at all, so a caller that
            // counts answers must count these skips itself.
            if (name == null || name.isEmpty() || !new File(path).exists()) {
                return;
            }
            PutObjectRequest request = new PutObjectRequest(bucket, name, path);
            client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (listener != null) {
                        // imageSize comes back exactly as it was given to upload, so the caller
                        // can match the answer to its picture.
                        listener.onSuccess(imageSize, request, result);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                    if (listener != null) {
                        // Either exception may be null: in the SDK a ClientException is a local or
                        // network failure, and a ServiceException is an error the server answered
                        // with.
                        listener.onFailure(request, e, e1);
                    }
                }
            });
        }
    }
}
