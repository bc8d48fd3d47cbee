package com.torvenix.gamevideo.mvp.contract;

import android.content.Context;

import com.torvenix.gamevideo.bean.GVShortVideoReturnBean;

public interface GVShortVideoReturnContract {

    interface View2 {
        /** A page of earnings; null when the request failed. */
        void showProfitData(GVShortVideoReturnBean bean);
    }

    interface Presenter {
        void getProfitList(Context context, String start);
    }
}
