/*
 * Binds each reward the user gave to a row: the rewarded user's avatar, nick, time, bean count and
 * title, with a click target on the row body. The holder finds its views once when it is created,
 * so convert only sets values.
 */
package com.torvenix.forum.user.earnings.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.torvenix.forum.R;
import com.torvenix.forum.user.earnings.bean.RewardData;

import java.util.List;

/**
 * 用户打赏的支出: the user rewarded, when, how many beans, and for what.
 */
public class ExpensesRewardAdapter extends BaseQuickAdapter<RewardData.RewardBean, ExpensesRewardAdapter.ExpensesViewHolder> {

    /**
     * Used only to load avatars.
     */
    private Context context;

    public ExpensesRewardAdapter(Context context, int layoutResId, @Nullable List<RewardData.RewardBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(ExpensesViewHolder holder, RewardData.RewardBean model) {
        ImageLoader.loadAvatar(context, model.getUser_icon(), holder.headImage);
        holder.nameText.setText(model.getUser_nick());
        holder.timeText.setText(model.getCreate_time());
        // setText with an int would be read as a string resource id, so the count is made a String
        // first.
        holder.countText.setText(String.valueOf(model.getDou_num()));
        holder.titleText.setText(model.getTitle());
        // Clicks on the row body reach the adapter's item child click listener rather than its
        // item click listener.
        holder.addOnClickListener(R.id.layout_expenses_body);
    }

    static class ExpensesViewHolder extends BaseViewHolder {

        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView countText;
        TextView titleText;

        /**
         * Looks up the five views once per row view, so rebinding a recycled row needs no further
         * lookups.
         */
        public ExpensesViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.iv_expenses_head);
            nameText = view.findViewById(R.id.tv_expenses_name);
            timeText = view.findViewById(R.id.tv_expenses_time);
            countText = view.findViewById(R.id.tv_expenses_count);
            titleText = view.findViewById(R.id.tv_expenses_title);
        }
    }
}
