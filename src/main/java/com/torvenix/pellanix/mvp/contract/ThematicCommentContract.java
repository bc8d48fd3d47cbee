package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.comment.CommentListInfo;

import java.util.List;
import java.util.Map;

/** The comments on a special topic: pages of them, and praising one. */
public interface ThematicCommentContract {

    interface View {
        /** A page of comments; null on a failure. */
        void showComments(List<CommentListInfo> comments);
    }

    interface Presenter {
        void loadComments(Map<String, Object> params);

        void praiseComment(Map<String, Object> params);
    }
}
