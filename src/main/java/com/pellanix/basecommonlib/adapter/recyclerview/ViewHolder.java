package com.pellanix.basecommonlib.adapter.recyclerview;

import android.content.Context;
import android.view.View;

import com.pellanix.basecommonlib.adapter.CommonViewHolder;

/**
 * Item holder of this package's adapters; see adapter.CommonViewHolder for its members.
 */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
