/*
 * Single-layout adapter whose subclasses bind through convert(ViewHolder, ...); the final base
 * convert casts each holder down to this package's ViewHolder.
 */
package com.pellanix.basecommonlib.adapter.recyclerview;

import android.content.Context;

import com.pellanix.basecommonlib.adapter.CommonViewHolder;

import java.util.List;

/**
 * Adapter whose items all use one layout, bound in convert(ViewHolder, ...).
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected final void convert(CommonViewHolder holder, T t, int position) {
        // The cast holds because this package's MultiItemTypeAdapter.createHolder builds a
        // ViewHolder for every item, unless a subclass overrides createHolder.
        convert((ViewHolder) holder, t, position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
