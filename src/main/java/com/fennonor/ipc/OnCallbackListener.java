package com.fennonor.ipc;

/** Hands a result back to the sandboxed app that called the host. */
public interface OnCallbackListener<T> {
    void onResult(T result);
}
