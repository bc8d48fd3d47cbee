/*
 * Binds the user's comments into gv_item_my_comment rows, each held in the MyHolder type the
 * adapter is declared with, and forwards a row tap to itemClickListener.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVCommentBean;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;

import java.util.List;

/**
 * The comments a user wrote: the text, the video it is on, and when; a tap on a row goes to the
 * item click listener.
 */
public class GVCommentRvAdapter extends MyBaseQuickAdapter<GVCommentBean, GVCommentRvAdapter.MyHolder> {

    public GVCommentRvAdapter(Context context, List<GVCommentBean> data) {
        super(R.layout.gv_item_my_comment, data, context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(MyHolder helper, GVCommentBean item) {
        helper.setText(R.id.tv_gv_my_comment_content, item.getContent());
        helper.setText(R.id.tv_gv_my_comment_video, item.getVideo_title());
        helper.setText(R.id.tv_gv_my_comment_time, item.getCreate_time());
        // The listener is replaced on each bind, and unlike FavoriteRvAdapter's flags, the third
        // argument is the adapter position read at tap time. That is the row's current position
        // after inserts or removals, or RecyclerView.NO_POSITION (-1) if the row is no longer
        // bound.
        helper.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(item, helper, helper.getAdapterPosition());
            }
        });
    }

    public class MyHolder extends BaseViewHolder {
        public MyHolder(View view) {
            super(view);
        }
    }
}
