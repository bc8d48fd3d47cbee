/*
 * Lists reward records in the layout_share_head_reward row. Nickname, comment, amount and date are
 * shown as text, and the rewarder's head image is loaded through ImageLoader.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RewardRecordAdapter extends BaseQuickAdapter<ShareRewardBean,BaseViewHolder>{

    public RewardRecordAdapter(@Nullable List<ShareRewardBean> data) {
        super(R.layout.layout_share_head_reward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareRewardBean item) {
        bindRewardRecord(helper,item);
    }

    protected void bindRewardRecord(BaseViewHolder helper,ShareRewardBean item)
    {
        // Null or empty text fields become an empty string, so a recycled row never shows the
        // previous record's text.
        helper.setText(R.id.tv_item_reward_name,TextUtils.isEmpty(item.getNickname())?"":item.getNickname());

        helper.setText(R.id.tv_item_reward_reply,TextUtils.isEmpty(item.getComment())?"":item.getComment());

        // The amount always gets a leading plus and a fixed suffix, so 20 becomes +20 followed by
        // the suffix.
        helper.setText(R.id.tv_item_reward_bmbeans,"+" + item.getAmount() + "八门豆");

        helper.setText(R.id.tv_item_reward_time,TextUtils.isEmpty(item.getRewardDateStr())?"":item.getRewardDateStr());

        // bm_default_icon is passed as the fallback image for the head view.
        ImageLoader.loadImage(mContext,
                item.getHeadUrl(),
                (ImageView) helper.getView(R.id.hv_item_reward_headphoto),
                R.drawable.bm_default_icon);
    }

}
