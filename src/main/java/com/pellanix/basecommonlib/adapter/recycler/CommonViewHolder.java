package com.pellanix.basecommonlib.adapter.recycler;

import android.content.Context;
import android.view.View;

/**
 * The holder that this package's CommonAdapter creates.
 */
public class CommonViewHolder extends BaseViewHolder {

    public CommonViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
