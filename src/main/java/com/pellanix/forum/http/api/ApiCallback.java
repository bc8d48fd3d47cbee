package com.pellanix.forum.http.api;

/** The answer of a forum request, delivered on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
