package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVCommentBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVHomeCommentsBean;
import com.torvenix.gamevideo.interfaces.OnActionCallback;

import java.util.List;
import java.util.Map;

/**
 * The comments of a video: a page of them, a new comment, a reply, a praise; and the comments a
 * user wrote.
 */
public interface GVCommentContract {

    interface CommentView {
        /** A page of the user's comments, or null when the request failed. */
        void showComments(List<GVCommentBean> comments);

        void showData(GVDataObject gvDataObject);
    }

    interface CommentPresenter {
        /** page_start, page_max, and the user_id whose comments they are. */
        void loadComments(Map<String, String> params);
    }

    interface View {
        /** Called once the screen has its views, to set up its lists and load the first page. */
        void setupAdapters();

        /** A page of comments, or null when the request failed. */
        void onCommentsLoaded(GVHomeCommentsBean data);
    }

    interface Presenter {
        void fetchComments(String videoId, int start, int size);

        void sendComment(String videoId, String content, String touids, String deviceInfo,
                         OnActionCallback<GVDataObject> callback);

        void sendReply(String commentId, String content, String replyToUserId, String touids, String deviceInfo,
                       OnActionCallback<GVDataObject> callback);

        /** flag 1 praises, 2 takes the praise back; replyId is empty for a comment. */
        void praise(String commentId, String replyId, String flag, OnActionCallback<GVDataObject> callback);
    }
}
