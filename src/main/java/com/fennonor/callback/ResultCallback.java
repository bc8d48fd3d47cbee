package com.fennonor.callback;

/** Hands a result back to the caller. */
public interface ResultCallback {
    void onResult(Object o);
}
