package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;

import java.util.List;

/** A page of tabbed lists: its tabs (the indicator templates of a page code). */
public interface IndicatorContract {

    interface IndicatorView {
        /** The page's templates; null when the request failed. */
        void showIndicator(BmIndicatorEntity entity);

        void showTags(List<TagListEntity> list);
    }

    interface IndicatorPresenter {
        void loadIndicator(String pageCode);
    }
}
