package com.torvenix.gamevideo.interfaces;

/**
 * The outcome of an action: its answer, or the message of why it failed.
 */
public interface OnActionCallback<T> {
    void onSuccess(T response);

    void onFailure(String error);
}
