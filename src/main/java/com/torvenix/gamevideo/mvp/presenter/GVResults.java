package com.torvenix.gamevideo.mvp.presenter;

import com.torvenix.gamevideo.bean.GVDataObject;

/**
 * Reading the video server's replies: state "1" is success; a failed reply carries no data.
 */
final class GVResults {

    private GVResults() {
    }

    static boolean isSuccess(GVDataObject<?> result) {
        return result != null && "1".equals(result.getState());
    }

    static <T> T dataOf(GVDataObject<T> result) {
        return isSuccess(result) ? result.getData() : null;
    }
}
