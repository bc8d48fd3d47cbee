/*
 * Wraps one inflated item view and caches its child views by id, so later binds of a recycled
 * holder skip findViewById; setText looks its view up through getView and returns the holder for
 * chaining.
 */
package com.pellanix.basecommonlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one inflated item layout; looks views up by id once and keeps them.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    protected final Context mContext;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static View inflate(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView adds
        // the view itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A lookup that finds no view stores null, but SparseArray.get returns null for stored
        // null too, so that id is looked up again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
