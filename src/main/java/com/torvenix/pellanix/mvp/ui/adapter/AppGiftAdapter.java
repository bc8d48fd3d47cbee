/*
 * Fills gift-bag list rows from GiftBagVoListEntity items, showing name, description, holiday
 * label and a remaining-stock bar. Each row then shows either a claim button or the received code
 * with a copy action. convert passes each row to bindGift, which picks the button state from
 * whether a code (cdk) is present and how many bags remain. Claim-button taps go to the adapter's
 * child-click listener, while the copy view puts the code on the clipboard and confirms it in a
 * dialog.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftBagVoListEntity;

import java.util.List;

public class AppGiftAdapter extends BaseQuickAdapter<GiftBagVoListEntity, BaseViewHolder> {
    private ClipboardManager clipboardManager;

    public AppGiftAdapter(@Nullable List<GiftBagVoListEntity> data) {
        super(R.layout.app_gift_item, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, GiftBagVoListEntity item) {
        bindGift(helper, item);
    }

    @SuppressLint("CheckResult")
    protected void bindGift(BaseViewHolder helper, GiftBagVoListEntity data) {
        // Registers the button for the adapter's child-click callback, so claiming itself is
        // handled outside this class.
        helper.addOnClickListener(R.id.item_btn_gift_receive);
        // These two lines show empty text when there is no gift bag.
        helper.setText(R.id.item_gift_name, data.getGiftBag() != null ? data.getGiftBag().getName() : "");
        helper.setText(R.id.item_gift_desc, data.getGiftBag() != null ? data.getGiftBag().getIntroduction() : "");
        // Stays 0 when there is no gift bag, which later hides the button and shows
        // item_iv_gift_nomore for that row.
        int realRemainedNum=0;
        // 设置节假日标签数据
        if (data.getGiftBag() != null) {
            String holidayLabel = data.getGiftBag().getHolidayLabel();
            if (!TextUtils.isEmpty(holidayLabel)) {
                helper.setGone(R.id.tv_gift_holiday_label, true);
                helper.setText(R.id.tv_gift_holiday_label, holidayLabel);
            } else {
                helper.setGone(R.id.tv_gift_holiday_label, false);
            }
            realRemainedNum = data.getGiftBag().getRemainNum();
            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
            // For unlimited bags the count becomes Integer.MAX_VALUE, so the later checks for
            // remaining <= 0 never hide the button, and the bar is drawn full.
            if(data.getGiftBag().getType()==1){//无限量礼包
                realRemainedNum=Integer.MAX_VALUE;
                progressBar.setMax(100);
                progressBar.setProgress(100);
                helper.setText(R.id.tv_gift_percentage,"100%");
            }else{//有限量礼包
                // Limited bags use the total as the bar's max and the remaining count as progress.
                // The label truncates: 30 left of 120 gives 30/120*100 = 25, so "25%", and 1 of 3
                // gives 33.33, so "33%".
                progressBar.setMax(data.getGiftBag().getTotalNum());
                progressBar.setProgress(data.getGiftBag().getRemainNum());
                double percent=data.getGiftBag().getTotalNum();
                helper.setText(R.id.tv_gift_percentage, (int) ((double)realRemainedNum/percent*100)+"%");
            }
        }
        // The code line, code text and copy action are hidden first and shown again only in the
        // claimed branch, so a recycled row does not keep a previous item's code.
        helper.setGone(com.torvenix.forum.R.id.view_line, false);
        helper.setGone(R.id.tv_app_gift_code, false);
        helper.setGone(R.id.tv_app_gift_copy, false);
        // A null or empty cdk means not yet claimed. The receive_gift button shows only while
        // stock remains; otherwise the nomore image replaces it.
        if (TextUtils.isEmpty(data.getCdk())) {
            //领取
            if (realRemainedNum <= 0) {
                helper.setGone(R.id.item_btn_gift_receive, false);
                helper.setGone(R.id.item_iv_gift_nomore, true);
            } else {
                helper.setGone(R.id.item_btn_gift_receive, true);
                helper.setGone(R.id.item_iv_gift_nomore, false);

                helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.gift_shape_btn_bg);
                helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.receive_gift));
            }
        } else {
            //已领取
            if (realRemainedNum <= 0) {
                helper.setGone(R.id.item_btn_gift_receive, false);
                helper.setGone(R.id.item_iv_gift_nomore, true);
            } else {
                helper.setGone(R.id.item_btn_gift_receive, true);
                helper.setGone(R.id.item_iv_gift_nomore, false);
            }
            // A claimed bag gets the received background and text and is made non-clickable. The
            // button is still hidden when stock is 0 or less.
            helper.getView(R.id.item_btn_gift_receive).setBackgroundResource(R.drawable.shape_bg_gift_received);
            helper.getView(R.id.item_btn_gift_receive).setClickable(false);
            helper.setText(R.id.item_btn_gift_receive, mContext.getString(R.string.received_gift));

            //礼包号
            helper.setGone(com.torvenix.forum.R.id.view_line, true);
            helper.setGone(R.id.tv_app_gift_code, true);
            helper.setGone(R.id.tv_app_gift_copy, true);
            helper.setText(R.id.tv_app_gift_code, "礼包号："+data.getCdk());
        }

        // The listener is attached on every bind, but the copy view is visible only when a code
        // exists.
        helper.getView(R.id.tv_app_gift_copy).setOnClickListener(v -> copyGiftCode(data, v));
    }

    private void copyGiftCode(GiftBagVoListEntity data, View v) {
        // The clipboard service is looked up on each copy and kept in the field. The code is
        // stored as plain text under the label "text".
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip=ClipData.newPlainText("text", data.getCdk());
        clipboardManager.setPrimaryClip(clip);

        // The dialog has a fixed title, and its message is the gift bag's remark, with one confirm
        // button and no callback.
        DialogUtils.createOneButtonDialog(mContext, "礼包码复制成功",
                data.getGiftBag().getRemark(), "确定",null).show();
    }

}
