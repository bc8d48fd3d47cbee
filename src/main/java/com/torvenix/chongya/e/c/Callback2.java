/*
 * Defines the hooks a download reports to: subclasses must implement onFailure and onResponse, and
 * every other hook is an empty default they may override.
 */
package com.torvenix.chongya.e.c;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 下载回调的抽象类
 */
public abstract class Callback2<T> {

    /**
     * 当请求等待时调用(此时还没有开启下载任务)
     */
    public void onStart() {
    }

    /**
     * 当下载任务取消时调用
     */
    public void onCancelled() {
    }

    /**
     * 下载失败时调用
     */
    public abstract void onFailure(Call call, int tag, Exception e);

    /**
     * 下载成功时调用
     */
    public abstract void onResponse(T response);

    /**
     * 下载过程中会不断调用，
     * 下载进度信息以参数返回
     */
    public void onLoading(long current, long total) {
    }

    /**
     * APP状态变化时调用
     */
    public void onStateChange(int taskStatus) {
    }

    /**
     * Receives the OkHttp request; empty by default, like onAfter.
     */
    public void onBefore(Request request) {
    }

    public void onAfter() {
    }
}
