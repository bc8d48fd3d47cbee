package com.torvenix.forum.user.mvp.contract;

import com.torvenix.forum.user.bean.ForumUserData;
import com.torvenix.gamevideo.bean.GVDataObject;

import java.util.Map;

public interface ForumUserContract {

    interface View {
        /** The profile; null when the request failed. */
        void showUserData(ForumUserData data);

        /** The follow or unfollow reply, whose data is the new follow state; null when it failed. */
        void onFollowResult(GVDataObject data);
    }

    interface Presenter {
        void getUserData(Map<String, String> params);

        /** flag "1" follows by_user_id, "2" unfollows. */
        void follow(Map<String, String> params);
    }
}
