/*
 * Binds each rebate application record to a row whose layout id the caller passes in; convert
 * passes straight to bindApplyRecordItem. That method sets the app icon, name and corner mark,
 * then the status text, description and apply button from the record's rebate application. The
 * button shows as re-apply for status 4, and as view-gift-code for status 2 with at least one
 * code. Every other case hides it.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;

import java.util.List;

public class RebateApplyRecordAdapter extends BaseQuickAdapter<RebateApplyRecordBean.ContentBean, BaseViewHolder> {

    private final static int STATUS_0 = 0;
    private final static int STATUS_1 = 1;
    private final static int STATUS_2 = 2;
    private final static int STATUS_3 = 3;
    private final static int STATUS_4 = 4;

    public RebateApplyRecordAdapter(Context context, int layoutResId, @Nullable List<RebateApplyRecordBean.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateApplyRecordBean.ContentBean item) {
        bindApplyRecordItem(helper, item);
    }

    protected void bindApplyRecordItem(BaseViewHolder helper, RebateApplyRecordBean.ContentBean item) {

        BmRoundCardImageView appTitleImage = helper.getView(R.id.img_parent_layout);
        //设置App name 与 图标 与 角标
        if (item.getApp() != null) {
            appTitleImage.setIconImage(item.getApp().getIcon());
            helper.setText(R.id.tv_rebate_app_name, item.getApp().getName());
        }
        appTitleImage.setTagImage(item.getAppCornerMarks());

        //返利说明文字赋值
        if (item.getRebateApplication() != null) {
            helper.setText(R.id.tv_rebate_state, item.getRebateApplication().getStatusStr());
            helper.setText(R.id.tv_rebate_content, item.getRebateApplication().getRebateApplicationStr());
            // Each visible branch sets both the label and the background, since a recycled row may
            // carry the other state's style.
            if (STATUS_4 == item.getRebateApplication().getStatus() ) {
                helper.setText(R.id.bt_apply, R.string.re_apply);
                helper.getView(R.id.bt_apply).setBackgroundResource(R.drawable.bm_shape_btn_bg_14r);
                helper.setVisible(R.id.bt_apply, true);
            }else if ( STATUS_2 == item.getRebateApplication().getStatus() ){
                // A null code list and an empty one both hide the button.
                if( item.getRebateApplication().getCdks() != null ) {
                    if (item.getRebateApplication().getCdks().size() > 0) {
                        helper.setText(R.id.bt_apply, R.string.VIEW_GIFT_PACKAGE_CODE);
                        helper.getView(R.id.bt_apply).setBackgroundResource(R.drawable.bm_shape_btn_bg_readcode);
                        helper.setVisible(R.id.bt_apply, true);
                    }else {
                        helper.setVisible(R.id.bt_apply, false);
                    }
                } else {
                    helper.setVisible(R.id.bt_apply, false);
                }
            } else {
                // setVisible(false) makes the button INVISIBLE, so it still takes up space in the
                // row.
                helper.setVisible(R.id.bt_apply, false);
            }

            // The listener is added even while the button is hidden; taps arrive through the
            // adapter's item-child click listener.
            helper.addOnClickListener(R.id.bt_apply);

        } else {
            helper.setVisible(R.id.bt_apply, false);
        }
    }
}
