/*
 * Shows fuzzy search results as names, colouring the first occurrence of the current keyword in
 * each. setData swaps in the results together with the keyword they were matched against, and a
 * tap hands the tapped view and its adapter position to the listener given to
 * setOnItemClickListener.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.mvp.ui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** Names matching the typed keyword, the keyword marked in colour; a tap reports the position. */
public class FuzzySearchAdapter extends RecyclerView.Adapter<FuzzySearchAdapter.Holder> {

    private static final int KEYWORD_COLOR = Color.parseColor("#FF6A00");

    private final Context context;
    private final List<FuzzySearchInfo> data = new ArrayList<>();
    private String keyword;
    private OnItemClickListener listener;

    public FuzzySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * The results are copied into the adapter's own list and null shows no rows; the keyword is
     * stored with them because every bind reads it.
     */
    public void setData(List<FuzzySearchInfo> infos, String keyword) {
        data.clear();
        if (infos != null) {
            data.addAll(infos);
        }
        this.keyword = keyword;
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
        // A null name binds as an empty string, so indexOf and the span below never see null.
        String name = data.get(position).getName() == null ? "" : data.get(position).getName();
        SpannableString text = new SpannableString(name);
        // Only the first match is coloured and the search is case-sensitive: keyword ap in the
        // name Apple, apple gives 7, colouring characters 7 to 9, end exclusive. A null or empty
        // keyword gives -1 and nothing is coloured.
        int at = keyword == null || keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.text.setText(text);
        // The position is read through getAdapterPosition when the tap happens, so it follows rows
        // that moved after binding; it is NO_POSITION, -1, while a row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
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
