package com.torvenix.pellanix.mvp.ui.interfaces;

/** The answer of a request that reports a code, a check-in count, a message and a check-in flag. */
public interface ResultCallback {
    void onResult(int code, int dakaNum, String message, int is_daka);
}
