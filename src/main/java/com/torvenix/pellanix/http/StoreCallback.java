/*
 * Adapts a Retrofit callback to the common reply: an answer with status 1 goes to onSuccess with
 * its content, and anything else goes to onFailure with a message, both posted to the main looper.
 */
package com.torvenix.pellanix.http;

import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.DataObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a request's content (status 1) or its failure message to the main thread.
 */
public abstract class StoreCallback<T> implements Callback<DataObject<T>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract void onSuccess(T content);

    protected abstract void onFailure(String msg);

    @Override
    public void onResponse(Call<DataObject<T>> call, Response<DataObject<T>> response) {
        DataObject<T> body = response.body();
        // A non-2xx answer or a missing body leaves body null, and a null body counts as a
        // failure.
        if (body != null && body.getStatus() == 1) {
            MAIN.post(() -> onSuccess(body.getContent()));
        } else {
            String msg = body == null ? "" : body.getMsg();
            MAIN.post(() -> onFailure(msg == null ? "" : msg));
        }
    }

    @Override
    public void onFailure(Call<DataObject<T>> call, Throwable t) {
        // A transport error has no server message, so the throwable is dropped and onFailure gets
        // an empty message.
        MAIN.post(() -> onFailure(""));
    }
}
