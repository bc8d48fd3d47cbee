package com.torvenix.pellanix.mvp.contract;

import com.melvoto.mvp.bean.FileUploadBean;

import java.util.List;

/**
 * Uploading the images of a reply before it is sent.
 */
public interface FileUploadContract {

    interface View {
        void onUploadSuccess(List<String> imgUploadUrls);

        void onUploadFailed();
    }

    interface Presenter {
        /** Uploads paths one by one from index, collecting their addresses in bean. */
        void uploadFiles(List<String> paths, String path, int index, FileUploadBean bean);
    }
}
