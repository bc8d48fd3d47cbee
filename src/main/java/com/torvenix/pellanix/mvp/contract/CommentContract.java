package com.torvenix.pellanix.mvp.contract;

import java.util.Map;

/**
 * Praising the comments and replies of a comment list.
 */
public interface CommentContract {

    interface Presenter {
        /** Praises a comment (id); fromHeader tells the comment's own praise from a row's. */
        void commentPraise(Map<String, Object> params, boolean fromHeader);

        /** Praises a reply (id). */
        void replyPraise(Map<String, Object> params, boolean fromHeader);
    }
}
