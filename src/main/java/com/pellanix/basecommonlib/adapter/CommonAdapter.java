/*
 * Single-layout adapter: the layout id is fixed at construction and returned for every view type,
 * so subclasses only implement convert.
 */
package com.pellanix.basecommonlib.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter whose items all use one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemAdapter<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
