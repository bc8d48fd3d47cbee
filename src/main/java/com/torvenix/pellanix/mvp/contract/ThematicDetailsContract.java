package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.ThematicDetailsInfo;
import com.torvenix.pellanix.data.comment.CommentScore;

import java.util.Map;

/** A special topic's screen: the topic, then its comment count. */
public interface ThematicDetailsContract {

    interface View2 {
        /** The topic; null on a failure (the pages still open). */
        void showDetails(ThematicDetailsInfo data);

        void showCommentScore(CommentScore data);
    }

    interface Presenter {
        void requestDetails(Map<String, Object> params);

        void requestCommentScore(Map<String, Object> params);
    }
}
