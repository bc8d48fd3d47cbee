package com.pellanix.basecommonlib.adapter.recyclerview;

import android.content.Context;
import android.view.View;

import com.pellanix.basecommonlib.adapter.CommonViewHolder;
import com.pellanix.basecommonlib.adapter.MultiItemAdapter;

import java.util.List;

/**
 * This package's name of the list adapter; its holders are this package's ViewHolder.
 */
public abstract class MultiItemTypeAdapter<T> extends MultiItemAdapter<T> {

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    protected CommonViewHolder createHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }
}
