package com.pellanix.basecommonlib.adapter.recycler;

import android.content.Context;

import java.util.List;

/**
 * Adapter whose items all use one layout. Subclasses override one of the two convert methods:
 * the one taking a CommonViewHolder or the one taking a BaseViewHolder.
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
    protected final void convert(com.pellanix.basecommonlib.adapter.CommonViewHolder holder, T t, int position) {
        convert((CommonViewHolder) holder, t, position);
    }

    protected void convert(CommonViewHolder holder, T t, int position) {
        convert((BaseViewHolder) holder, t, position);
    }

    protected void convert(BaseViewHolder holder, T t, int position) {
    }
}
