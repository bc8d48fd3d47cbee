package com.torvenix.forum.utils;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A refresh layout listener that hands on only the state changes, to {@link #onStateChanged}
 * (callers may also override the obfuscated {@code a} directly).
 */
public abstract class RefreshStateListener implements c {

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        onStateChanged(refreshLayout, oldState, newState);
    }
}
