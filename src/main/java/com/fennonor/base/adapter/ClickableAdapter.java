/*
 * Subclasses supply a layout id and a convert method. The adapter inflates one row per item, binds
 * it through convert and wires the whole row view to a single listener. The click handlers are
 * attached once per holder and read the listener field only when a click happens, so setting or
 * replacing the listener later also applies to rows already on screen.
 */
package com.fennonor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of one item layout whose rows report clicks and long clicks with their adapter position
 * (inside a header wrapper, that position counts the header too).
 */
public abstract class ClickableAdapter<T> extends RecyclerView.Adapter<ClickableAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * Unchecked cast to the type the caller expects: a wrong type fails with
         * ClassCastException at the call site, and an id not in the row gives null.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            return (V) itemView.findViewById(id);
        }
    }

    protected final Context context;
    protected final List<T> data;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public ClickableAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected abstract void convert(Holder holder, T item, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after items move; it can be RecyclerView.NO_POSITION while a
                // removal is pending.
                onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // With no listener this returns false, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> onItemClickListener != null
                && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return data == null ? 0 : data.size();
    }
}
