/*
 * Uploads images one at a time. Each successful upload adds its URL to the bean and starts the
 * next path, and the last success hands all URLs to the view. The first failure stops the chain
 * and reports it, leaving the URLs collected so far in the bean.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.FileUploadBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.FileUploadContract;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a reply's images one after the other and hands on their addresses.
 */
public class FileUploadPresenter implements FileUploadContract.Presenter {
    private final Context context;
    private final FileUploadContract.View view;

    public FileUploadPresenter(Context context, FileUploadContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Precondition: path is paths.get(index). Start with index 0 and a bean whose URL list is
     * empty, or earlier URLs are handed on too.
     */
    @Override
    public void uploadFiles(List<String> paths, String path, int index, FileUploadBean bean) {
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        StoreDetailService.get().uploadImage(part).enqueue(new StoreCallback<String>() {
            @Override
            protected void onSuccess(String url) {
                bean.getUrls().add(url);
                // Example: with three paths, the success at index 2 fails this test, and the view
                // receives all three URLs.
                if (index + 1 < paths.size()) {
                    uploadFiles(paths, paths.get(index + 1), index + 1, bean);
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
}
