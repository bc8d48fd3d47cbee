/*
 * Wraps an inner RecyclerView adapter and puts header views in front of its rows. With n headers,
 * positions 0 to n-1 are headers, each with view type HEADER_TYPE plus its index. All other
 * positions go to the inner adapter, shifted down by n. An observer on the inner adapter re-sends
 * its change events shifted up by n. On a GridLayoutManager, a span lookup makes each header fill
 * a whole row.
 */
package com.fennonor.widgets.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above an inner adapter's rows: positions below the header count are headers,
 * the rest go to the inner adapter less that count. Headers take a whole row of a grid.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types start here. The inner adapter's view types must not fall in HEADER_TYPE to
     * HEADER_TYPE + n - 1, or onCreateViewHolder would give that row a header's view.
     */
    private static final int HEADER_TYPE = 100000;

    private final List<View> headers = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Without this observer, changes to the inner adapter would never reach the RecyclerView.
        // For example, with 2 headers, an insert at inner position 0 is reported at position 2.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // The support library moves one item at a time.
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    /**
     * Does not notify the RecyclerView, so a header added after the list is shown appears only on
     * a later full refresh.
     */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    public int getHeadersCount() {
        return headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            // The header view itself becomes the item view. ViewHolder is abstract, hence the
            // empty subclass.
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions are not bound: their views are used as they were added.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // Replaces any span lookup the grid already had.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Inner rows always take one span, so any span sizes the inner adapter intends
                    // are not applied here.
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
