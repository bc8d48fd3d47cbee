package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.TopicEntity;

import java.util.Map;

/** The list of all special topics. */
public interface SpecialTopicContract {

    interface TopicsView {
        /** A page of topics; null on a failure. */
        void showTopics(TopicEntity topics);
    }

    interface TopicsPresenter {
        void loadTopics(String code, Map<String, Object> params);
    }
}
