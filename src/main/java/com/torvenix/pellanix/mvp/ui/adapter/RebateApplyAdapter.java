/*
 * Binds each rebate-eligible game to a row whose layout id the caller passes in; convert passes
 * straight to bindApplyItem. That method sets the app icon and name, the corner mark and the
 * rebate hint, and sends apply-button taps to the adapter's child click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;

import java.util.List;

public class RebateApplyAdapter extends BaseQuickAdapter<RebateApplyBean.ContentBean, BaseViewHolder> {


    public RebateApplyAdapter(Context context, int layoutResId, @Nullable List<RebateApplyBean.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateApplyBean.ContentBean item) {
        bindApplyItem(helper, item);
    }

    protected void bindApplyItem(BaseViewHolder helper, RebateApplyBean.ContentBean item) {
        BmRoundCardImageView appTitleImage = helper.getView(R.id.img_parent_layout);
        // Without an app, the icon and name keep their previous content, while the corner mark and
        // hint are still set.
        if (item.getApp() != null) {
            appTitleImage.setIconImage(item.getApp().getIcon());
            helper.setText(R.id.tv_rebate_app_name, item.getApp().getName());
        }
        appTitleImage.setTagImage(item.getAppCornerMarks());

        helper.setText(R.id.tv_rebate_content, item.getRebateHint());
        helper.addOnClickListener(R.id.bt_apply);
    }
}
