package com.torvenix.forum.utils;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A refresh layout listener for the state changes alone: subclasses override {@link #onStateChanged}.
 */
public abstract class RefreshStateListener implements c {

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
