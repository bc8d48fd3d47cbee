package com.pellanix.forum.widget.recyclerview.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder every forum list row uses; rows bind their views through ButterKnife.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
