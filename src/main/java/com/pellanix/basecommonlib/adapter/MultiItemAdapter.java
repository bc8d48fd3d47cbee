/*
 * Generic RecyclerView adapter over a caller's list. onCreateViewHolder inflates the layout that
 * getItemLayoutId names for the view type, wraps it with createHolder, and wires the click and
 * long-click handlers once per holder. onBindViewHolder hands the item at that position to
 * convert. The list field holds the reference passed in, not a copy, so changes made through
 * getDatas show on the next bind once RecyclerView is notified.
 */
package com.pellanix.basecommonlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: the subclass names the layout of each view type and binds
 * the item in convert. Item clicks and long clicks go to the OnItemClickListener.
 */
public abstract class MultiItemAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** The layout inflated for items of viewType. */
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void convert(CommonViewHolder holder, T t, int position);

    /** Makes the holder of one inflated item; subclasses return their own holder type. */
    protected CommonViewHolder createHolder(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = CommonViewHolder.inflate(mContext, parent, getItemLayoutId(viewType));
        final CommonViewHolder holder = createHolder(mContext, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because a recycled
                // holder moves between items; NO_POSITION, a pending removal or layout, is
                // ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false, leaving the long press unconsumed, when no listener is set, the
                // position is gone, or the listener declines.
                return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // No null check on mDatas here: getItemCount reports 0 for a null list, so RecyclerView
        // never binds in that case.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
