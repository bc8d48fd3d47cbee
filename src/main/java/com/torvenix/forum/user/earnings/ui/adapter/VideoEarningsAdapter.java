/*
 * Shows short-video earnings rows. convert hands each bean to bindVideoItem, which writes the date
 * and a styled amount into the two views that VideoViewHolder finds once per row.
 */
package com.torvenix.forum.user.earnings.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;

import java.util.List;

/**
 * 短视频收益
 */
public class VideoEarningsAdapter extends BaseQuickAdapter<VideoEarningsEntity.VideoEarningsBean,VideoEarningsAdapter.VideoViewHolder> {

    private Context context;
    /**
     * The context is stored but not read by the binding code shown.
     */
    public VideoEarningsAdapter(Context context, int layoutResId, @Nullable List<VideoEarningsEntity.VideoEarningsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(VideoViewHolder helper, VideoEarningsEntity.VideoEarningsBean videoEarningsBean) {
        bindVideoItem(helper,videoEarningsBean);
    }

    protected void bindVideoItem(VideoViewHolder holder, VideoEarningsEntity.VideoEarningsBean model){
        // Sets the date string as given, without formatting.
        holder.dateText.setText(model.getCreate_time_str());
        // Builds two-colour text: a "+" with the amount in one colour, then the currency label in
        // another. For example, dou_num 20 gives "+20" followed by the label.
        holder.amountText.setText(Html.fromHtml("<font color='#0089ff'>+" + model.getDou_num() + "</font><font color='#323232'>金豆</font>"));
    }

    /**
     * Non-static inner holder whose two views are looked up in its constructor.
     */
    class VideoViewHolder extends BaseViewHolder{

        /**
         * 展示收益的时间
         */
        TextView dateText;
        /**
         * 给收益标注数量
         */
        TextView amountText;

        public VideoViewHolder(View view){
            super(view);
            dateText = view.findViewById(R.id.tv_reward_date);
            amountText = view.findViewById(R.id.tv_reward_amount);
        }


    }
}
