package com.pellanix.forum.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items that subclasses inflate and bind; each bound row carries its position as its
 * tag, which the subclasses' click listeners hand to onItemClickListener.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The name some screens give the row click listener. */
    public interface ItemClickListener extends OnItemClickListener {
    }

    private final List<T> dataList = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    public List<T> getDatas() {
        return dataList;
    }

    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        setData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        addData(data);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
    }
}
