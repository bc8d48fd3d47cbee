/*
 * Adapts a list to a RecyclerView with one item layout. onCreateViewHolder inflates the subclass's
 * layout and wires the click handlers once per holder, onBindViewHolder hands the item at each
 * position to the subclass's convert, and getItemCount reports the list size. The list is kept by
 * reference, so the caller's changes to it show once the adapter is notified.
 */
package com.torvenix.chongya.forum.adapter.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: the subclass names the item layout and binds each item in
 * convert. Item clicks and long clicks go to the OnItemClickListener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context mContext;
    protected final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(View itemView, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        // A plain anonymous ViewHolder is enough because convert looks up its views from itemView
        // itself.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The position is read at click time, not captured here, because the holder is reused for
        // other rows; NO_POSITION, as during a pending layout or after removal, drops the click.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        // True only when a listener exists, the position is valid and the listener consumes the
        // long click; otherwise false lets the event go on.
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(holder.itemView, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return mDatas == null ? 0 : mDatas.size();
    }
}
