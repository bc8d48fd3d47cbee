package com.pellanix.basecommonlib.adapter.recycler;

import android.content.Context;

import com.pellanix.basecommonlib.adapter.MultiItemAdapter;

import java.util.List;

/**
 * This package's name of the list adapter; its holders are this package's CommonViewHolder.
 */
public abstract class MultiItemTypeAdapter<T> extends MultiItemAdapter<T> {

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    protected com.pellanix.basecommonlib.adapter.CommonViewHolder createHolder(Context context, android.view.View itemView) {
        return new CommonViewHolder(context, itemView);
    }
}
