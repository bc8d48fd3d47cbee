/*
 * Keeps its own copy of the history terms and binds each into the search-key cell. The screen
 * replaces the whole list through setData and learns of taps through the listener, which gets the
 * tapped view and the row's adapter position.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** The store's search history: one row per term; a tap reports the row's position. */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    private final Context context;
    private final List<String> data = new ArrayList<>();
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    /** Shows these terms; null shows none. */
    public void setData(List<String> terms) {
        // Clearing first drops every term from an earlier call, and copying means later changes to
        // the caller's list show only after another setData.
        data.clear();
        if (terms != null) {
            data.addAll(terms);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_key, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(data.get(position));
        // The listener field is read at tap time, so one set after binding still receives taps;
        // with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current index even if rows moved since
                // binding, or -1 while the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_search_key_text);
        }
    }
}
