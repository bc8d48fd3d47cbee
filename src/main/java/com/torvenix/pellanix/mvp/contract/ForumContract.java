package com.torvenix.pellanix.mvp.contract;

import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.torvenix.forum.bean.ClassListInfo;
import com.torvenix.forum.bean.StickyNotesBean;

import java.util.List;
import java.util.Map;

/** A board's information as the post editor needs it: the kinds of posts it sorts them into. */
public interface ForumContract {

    interface ForumView {
        /** The board's post kinds, empty when it has none. */
        void showPostClasses(List<ClassListInfo> data);

        void showStickyNotes(List<StickyNotesBean> result);

        void showMessage(MsgInfo msgInfo);

        void onFailure(String msg);
    }

    interface Presenter {
        /** params: forum_id. */
        void getForumInfo(Map<String, String> params);
    }
}
