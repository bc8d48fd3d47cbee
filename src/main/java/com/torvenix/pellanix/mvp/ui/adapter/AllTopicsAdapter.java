/*
 * Binds each TopicDetailsEntity to an all_topics_item row: it sets the name and description texts
 * and loads the background URL into the topic image.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.TopicDetailsEntity;

import java.util.List;

/** The special topics of the all-topics list: picture, name and words. */
public class AllTopicsAdapter extends BaseQuickAdapter<TopicDetailsEntity, BaseViewHolder> {

    /** The list's title (its analytics page name). */
    private String title;

    /**
     * The list may be null, as the annotation allows.
     */
    public AllTopicsAdapter(@Nullable List<TopicDetailsEntity> data) {
        super(R.layout.all_topics_item, data);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailsEntity item) {
        helper.setText(R.id.tv_topic_name, item.getName());
        helper.setText(R.id.tv_topic_describe, item.getDescribe());
        // The picture is loaded from the item's background URL using the adapter's context.
        ImageLoader.loadImage(mContext, item.getBackgroundUrl(), (ImageView) helper.getView(R.id.iv_topic_image));
    }
}
