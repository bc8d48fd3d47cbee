/*
 * Extends the quick adapter base so each subclass also keeps a Context and an optional item click
 * listener. The three constructors mirror the base constructors and differ only in whether a
 * layout resource, a data list or both are given.
 */
package com.torvenix.gamevideo.mvp.view.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MyBaseQuickAdapter<T,K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {

    protected Context context;
    protected ItemClickListener itemClickListener;

    public MyBaseQuickAdapter(int layoutResId, @Nullable List<T> data, Context mContext) {
        super(layoutResId, data);
        this.context = mContext;
    }

    public MyBaseQuickAdapter(@Nullable List<T> data, Context mContext) {
        super(data);
        this.context = mContext;
    }

    public MyBaseQuickAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.context = mContext;
    }



    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback typed by bean and holder. The field stores it as a raw type, so its arguments are
     * not checked at compile time.
     */
    public interface ItemClickListener<T,K> {

        void onClick(T bean, K holder, int position);

    }
}
