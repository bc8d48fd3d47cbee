/*
 * Maps one range of positions onto three row sources: header holders first, then the data items,
 * then footer holders. Header and footer rows get negative view types from their index, and
 * onCreateViewHolder turns those back into the stored holder. Item rows inflate the layout paired
 * with their type and are bound through onBindItem, which also sets a click listener. Subclasses
 * override getItemType, holder creation and binding, either under the on… names or under
 * createViewHolder and convert, which those call by default.
 */
package com.pellanix.forum.widget.recyclerview.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items inflated from a layout per view type, with header rows above the items.
 * Subclasses create their holders and bind each item; a tap on a row calls onItemClick.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Header i has type -1000 - i and footer j has type -2000 - j, so neither collides with an
     * item type outside those ranges.
     */
    private static final int HEADER_TYPE_BASE = -1000;

    /**
     * layoutIds[i] is the layout for viewTypes[i]; the two arrays are read in pairs.
     */
    private final int[] layoutIds;
    private final int[] viewTypes;
    private final List<T> dataList = new ArrayList<>();
    private final List<BaseRecyclerViewHolder> headers = new ArrayList<>();
    /** Rows below the items, such as a paged list's footer. */
    private final List<BaseRecyclerViewHolder> footers = new ArrayList<>();
    private static final int FOOTER_TYPE_BASE = -2000;

    public BaseRecyclerAdapter(int layoutId) {
        // A single layout gets type 0, which getItemType returns for every item by default.
        this(new int[]{layoutId}, new int[]{0});
    }

    public BaseRecyclerAdapter(int layoutId, int viewType) {
        this(new int[]{layoutId}, new int[]{viewType});
    }

    public BaseRecyclerAdapter(int[] layoutIds, int[] viewTypes) {
        this.layoutIds = layoutIds;
        this.viewTypes = viewTypes;
    }

    public List<T> getDataList() {
        // Returns the live list, not a copy: callers change it and then notify the adapter
        // themselves.
        return dataList;
    }

    public void addHeaderView(BaseRecyclerViewHolder header) {
        headers.add(header);
        // Notifying right away redraws the list with the new row after the existing headers.
        notifyDataSetChanged();
    }

    public void addFooterView(BaseRecyclerViewHolder footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** The view type of an item; lists of one layout use the first one. */
    protected int getItemType(T item, int position) {
        return viewTypes[0];
    }

    protected BaseRecyclerViewHolder onCreateItemHolder(View view, int type) {
        return createViewHolder(view, type);
    }

    protected void onBindItem(BaseRecyclerViewHolder holder, T item, int position, int type) {
        convert(holder, item, position, type);
    }

    /** The holder of an item row, for subclasses written with this name. */
    protected BaseRecyclerViewHolder createViewHolder(View view, int type) {
        return new BaseRecyclerViewHolder(view);
    }

    /** Binds an item row, for subclasses written with this name. */
    protected void convert(BaseRecyclerViewHolder holder, T item, int position, int type) {
    }

    protected void onItemClick(View view, T item, int position) {
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataList.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 1 footer, positions 0 and 1 give -1000 and -1001. Positions
        // 2 to 4 give the item types of indices 0 to 2. Position 5 gives index 3, which is footer
        // 0, so its type is -2000.
        if (position < headers.size()) {
            return HEADER_TYPE_BASE - position;
        }
        int index = position - headers.size();
        if (index >= dataList.size()) {
            return FOOTER_TYPE_BASE - (index - dataList.size());
        }
        return getItemType(dataList.get(index), index);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With 2 headers, -1001 passes both bounds and maps back to headers.get(1); the stored
        // holder is returned rather than a new one.
        if (viewType <= HEADER_TYPE_BASE && viewType > HEADER_TYPE_BASE - headers.size()) {
            return headers.get(HEADER_TYPE_BASE - viewType);
        }
        if (viewType <= FOOTER_TYPE_BASE && viewType > FOOTER_TYPE_BASE - footers.size()) {
            return footers.get(FOOTER_TYPE_BASE - viewType);
        }
        // An unknown type falls back to the first layout; if a type is listed twice, the later
        // layout wins because the loop does not stop early.
        int layoutId = layoutIds[0];
        for (int i = 0; i < viewTypes.length; i++) {
            if (viewTypes[i] == viewType) {
                layoutId = layoutIds[i];
            }
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return onCreateItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Header and footer holders are never bound here; their content is set by whoever built
        // them.
        if (position < headers.size()) {
            return;
        }
        final int index = position - headers.size();
        if (index >= dataList.size()) {
            return;
        }
        final T item = dataList.get(index);
        // The listener is set again on each bind, so it holds this binding's item and index; the
        // index counts from the first item, not from the first row of the list.
        holder.itemView.setOnClickListener(v -> onItemClick(v, item, index));
        // getItemViewType works out again the type passed to onBindItem.
        onBindItem(holder, item, index, getItemViewType(position));
    }
}
