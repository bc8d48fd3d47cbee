package com.pellanix.basecommonlib.adapter.recycler;

import android.content.Context;
import android.view.View;

/**
 * Item holder of this package's adapters; see adapter.CommonViewHolder for its members.
 */
public class BaseViewHolder extends com.pellanix.basecommonlib.adapter.CommonViewHolder {

    public BaseViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
