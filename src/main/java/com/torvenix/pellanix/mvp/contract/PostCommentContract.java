package com.torvenix.pellanix.mvp.contract;

import com.melvoto.mvp.bean.FileUploadBean;

import java.util.List;
import java.util.Map;

/**
 * Posting a comment with a score, with or without images, on an app or a topic.
 */
public interface PostCommentContract {

    interface PostCommentView {
        void onUploadSuccess(List<String> result);

        void onUploadFailed();

        void onCommentSuccess();

        void onCommentFailed(String error);
    }

    interface Presenter {
        /** Uploads paths one by one from index, collecting their addresses in bean. */
        void uploadImages(List<String> paths, String path, int index, FileUploadBean bean);

        void commitAppComment(Map<String, Object> params);

        void commitSpecialComment(Map<String, Object> params);
    }
}
