/*
 * Declares only a view for the "my" tab, with no presenter and no default bodies, so a screen
 * implementing MyView must supply every callback, including each failure one.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.mine.MyMenuBean;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;

import java.util.List;

/** The "my" tab: menu, balances, red points, unread messages, share, feedback permission. */
public interface MyContract {

    interface MyView {
        /**
         * The only method here that returns something instead of receiving an answer.
         */
        Context getContext();

        void onMenuLoaded(List<MyMenuBean.ContentBean> beans);

        /**
         * Menu loading has its own failure callback, apart from the general onRequestFailed and
         * showLoadError.
         */
        void onMenuFailed();

        void onRequestFailed();

        void showBamenPeas(BamenPeas peas);

        /**
         * The bean total arrives as a String, not a number.
         */
        void showBmBean(String totalBmBean);

        void onTaskCenterInfo(TaskCenterInfo taskCenterInfo);

        void onCollectedSynced(DataObject dataObject);

        void showUnreadMessageCount(UnReadMessageCountEntity unReadMessageCount);

        void onShareInfo(BmShareInfo content);

        void onPageSwitch(PageSwitchBean pageSwitchBean);

        void onSpeechPermission(MsgInfo msgInfo);

        void showLoadError(String msg);

        void showRedPoints(List<RedPointInfo> redPoints);

        /**
         * The real-name state comes with the module code it belongs to.
         */
        void onRealNameState(ModuleUserAuthenBean moduleUserAuthenBean, String moduleCode);
    }
}
