/*
 * Supplies list rows for AppInfoEntity items, inflated from adapter_common_list. Each bind is
 * handed to bindAppInfo, which is protected so a subclass can override it to fill the row.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import java.util.List;

public class ThematicDetailsAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {

    public ThematicDetailsAdapter(@Nullable List<AppInfoEntity> data) {
        super(R.layout.adapter_common_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoEntity item) {

        bindAppInfo(helper, item);
    }

    protected void bindAppInfo(BaseViewHolder helper, AppInfoEntity info) {
    }
}
