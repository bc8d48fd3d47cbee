package com.fennonor.widgets.adapter;

import android.support.v7.widget.RecyclerView;

/** The sandbox home's grid under its banner header. */
public class HeaderWrapperAdapter extends HeaderAndFooterWrapper {

    @SuppressWarnings("rawtypes")
    public HeaderWrapperAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }
}
