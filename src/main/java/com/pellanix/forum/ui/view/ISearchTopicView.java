package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.TopicListInfo;

/** The post tab of the forum search. */
public interface ISearchTopicView {
    void onMessage(String message);

    void onFinish();

    void showError(String error);

    void showTopics(TopicListInfo topicListInfo);

    /** 1001: nothing found; 1002: the server refused the search. */
    void onLoadStateChanged(int state);
}
