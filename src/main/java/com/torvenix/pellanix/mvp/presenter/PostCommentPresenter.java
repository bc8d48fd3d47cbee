/*
 * Uploads a comment's images and then submits app or special comments, reporting to the
 * PostCommentView. Images are sent one request at a time. Each finished upload starts the next,
 * and the returned URLs collect in the FileUploadBean. Both comment kinds share one callback, so
 * the view sees the same success and failure calls for either.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.FileUploadBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.PostCommentContract;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostCommentPresenter implements PostCommentContract.Presenter {

    private final Context context;
    private final PostCommentContract.PostCommentView view;

    public PostCommentPresenter(Context context, PostCommentContract.PostCommentView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void uploadImages(List<String> paths, String path, int index, FileUploadBean bean) {
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        StoreDetailService.get().uploadImage(part).enqueue(new StoreCallback<String>() {
            @Override
            protected void onSuccess(String url) {
                bean.getUrls().add(url);
                if (index + 1 < paths.size()) {
                    uploadImages(paths, paths.get(index + 1), index + 1, bean);
                } else {
                    view.onUploadSuccess(bean.getUrls());
                }
            }

            @Override
            protected void onFailure(String msg) {
                view.onUploadFailed();
            }
        });
    }

    @Override
    public void commitAppComment(Map<String, Object> params) {
        StoreDetailService.get().commitAppComment(params).enqueue(commentCallback());
    }

    @Override
    public void commitSpecialComment(Map<String, Object> params) {
        StoreDetailService.get().commitSpecialComment(params).enqueue(commentCallback());
    }

    /**
     * Builds a new callback for each submission; the failure message is passed to the view.
     */
    private StoreCallback<CommonSuccessBean> commentCallback() {
        return new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
                view.onCommentSuccess();
            }

            @Override
            protected void onFailure(String msg) {
                view.onCommentFailed(msg);
            }
        };
    }
}
