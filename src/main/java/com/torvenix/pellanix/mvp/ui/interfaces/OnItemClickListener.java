package com.torvenix.pellanix.mvp.ui.interfaces;

import android.view.View;

/** A tap or long press on a row of a list, by position. */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
