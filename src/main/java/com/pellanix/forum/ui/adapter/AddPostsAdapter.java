/*
 * Binds each row of a post-picker list from a ReplyAddPostBean: the post title, its forum name
 * wrapped in # marks, the formatted creation time and the author name.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.Nullable;

import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.ReplyAddPostBean;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddPostsAdapter extends BaseQuickAdapter {

    public AddPostsAdapter(@Nullable List data) {
        super(R.layout.add_posts_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw-typed list is cast without a check, so every item must be a ReplyAddPostBean.
        bindPostItem(helper, (ReplyAddPostBean) item);
    }

    protected void bindPostItem(BaseViewHolder helper, ReplyAddPostBean item) {
        helper.setText(R.id.tv_post_name, item.getPost_name());
        // For example, a forum named Guides is shown as #Guides#.
        helper.setText(R.id.tv_block_name, "#" + item.getPost_forum_name() + "#");
        helper.setText(R.id.tv_post_time,
                DateUtils.formatTime(item.getPost_create_time()));
        // This id comes from the com.torvenix.gamevideo resource class, so add_posts_item must
        // declare a view with that id.
        helper.setText(com.torvenix.gamevideo.R.id.tv_user_name, item.getPost_user_name());
    }
}
