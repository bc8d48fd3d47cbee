/*
 * Fills one row per reward entry. BaseQuickAdapter calls convert for each bound item, and convert
 * passes the holder and bean to bindRewardItem. That method writes the giver's avatar, nickname,
 * time, amount and post title into the views cached by IncomeViewHolder.
 */
package com.torvenix.forum.user.earnings.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.user.earnings.bean.RewardData;

import java.util.List;

/**
 * 用户打赏的收益
 */
public class IncomeRewardAdapter extends BaseQuickAdapter<RewardData.RewardBean,IncomeRewardAdapter.IncomeViewHolder> {

    /**
     * Used only to load avatars.
     */
    private Context context;

    /**
     * layoutResId is the row layout that the base class inflates for each item.
     */
    public IncomeRewardAdapter(Context context, int layoutResId, @Nullable List<RewardData.RewardBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(IncomeViewHolder helper, RewardData.RewardBean rewardBean) {

        bindRewardItem(helper,rewardBean);
    }

    /**
     * 设置每个item对应显示的数据
     */
    protected void bindRewardItem(IncomeViewHolder holder, RewardData.RewardBean model) {

        // Skips binding when the holder is null.
        if(holder != null){
            //用户头像
            ImageLoader.loadAvatar(context,model.getUser_icon(),holder.headImage);
            //用户名
            holder.nameText.setText(model.getUser_nick());
            //用户赠送图文动态的时间
            holder.timeText.setText(model.getCreate_time());
            //赠送的数量
            holder.countText.setText(String.valueOf(model.getDou_num()));
            //赠送的图文动态文案
            holder.titleText.setText(model.getTitle());

            // Registers the row body as a clickable child, so taps reach the adapter's item-child
            // click listener.
            holder.addOnClickListener(R.id.layout_income_body);
        }
    }


    /**
     * Holds the five row views so that binding only sets their content.
     */
    static class IncomeViewHolder extends BaseViewHolder {

        /**
         * 用户的头像
         */
        ImageView headImage;
        /**
         * 用户的姓名
         */
        TextView nameText;
        /**
         * 赠送图文动态的时间
         */
        TextView timeText;
        /**
         * 赠送(打赏)的数量
         */
        TextView countText;
        /**
         * 赠送图文动态的文本
         */
        TextView titleText;

        /**
         * Looks each view up once, when the holder is created, instead of on every bind.
         */
        public IncomeViewHolder(View view){
            super(view);
            headImage = view.findViewById(R.id.iv_income_head);
            nameText = view.findViewById(R.id.tv_income_name);
            timeText = view.findViewById(R.id.tv_income_time);
            countText = view.findViewById(R.id.tv_income_count);
            titleText = view.findViewById(R.id.tv_income_title);

        }
    }
}
