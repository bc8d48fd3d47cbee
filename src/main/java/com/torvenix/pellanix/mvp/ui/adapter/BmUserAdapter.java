/*
 * Binds each SimpleUser to a bm_user_item row that shows the username and has a clear button.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellanix.basecommonlib.xml.SimpleUser;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BmUserAdapter extends BaseQuickAdapter<SimpleUser, BaseViewHolder> {

    public BmUserAdapter(@Nullable List data) {
        super(R.layout.bm_user_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleUser item) {
        bindUser(helper, item);
    }

    protected void bindUser(@NonNull BaseViewHolder helper, SimpleUser item) {
        // The clear button's clicks go to the adapter's item-child click listener, where the
        // caller decides what clearing does.
        helper.addOnClickListener(R.id.ib_user_clear);
        helper.setText(com.torvenix.gamevideo.R.id.tv_user_name, item.getUsername());
    }
}
