/*
 * Loads the topic entity for a topic code through StoreTopicService and passes it to the view. On
 * failure the message is dropped and showTopics receives null, so null stands for the failed load.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.contract.SpecialTopicContract;

import java.util.Map;

public class SpecialTopicPresenter implements SpecialTopicContract.TopicsPresenter {

    private final SpecialTopicContract.TopicsView view;

    public SpecialTopicPresenter(SpecialTopicContract.TopicsView view) {
        this.view = view;
    }

    @Override
    public void loadTopics(String code, Map<String, Object> params) {
        StoreTopicService.get().topics(code, params).enqueue(new StoreCallback<TopicEntity>() {
            @Override
            protected void onSuccess(TopicEntity content) {
                view.showTopics(content);
            }

            @Override
            protected void onFailure(String msg) {
                view.showTopics(null);
            }
        });
    }
}
