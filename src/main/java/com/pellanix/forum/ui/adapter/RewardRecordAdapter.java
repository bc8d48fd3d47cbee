/*
 * Shows reward records as rows with an avatar, a frame, a title strip, a nickname, a bean amount
 * and a message. onCreateViewHolder inflates each row and attaches one click listener that reports
 * the row's position. onBindViewHolder stores that position in the item view's tag on every bind
 * and reads the record at the same position from getData().
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.forum.http.bean.forum.RewardRecordinfos;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RewardRecordAdapter extends BaseListAdapter<RewardRecordinfos> {
    private final Context context;


    public  RewardRecordAdapter(Context context){
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView adds the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_reward_record_list,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored. The tag is read at click time, so the
                // position reported is the one written by the latest bind, not the one at
                // creation.
                if (onItemClickListener != null) {
                    // 注意这里使用getTag方法获取数据
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Must run on every bind because holders are reused. Without it, a click would report an
        // earlier row's position, or a null tag before any bind.
        myHolder.itemView.setTag(position);
        RewardRecordinfos data = getData().get(position);
        myHolder.mTv_name.setText(data.user_nick);
        // The amount text is built by concatenation. For example, bamen_dou_num 20 gives "+
        // 20八门豆".
        myHolder.mTv_bmbeans.setText("+ " + String.valueOf(data.bamen_dou_num) + "八门豆");
        myHolder.mTv_content.setText(data.reward_words);

        ImageLoader.loadImage(this.context,data.new_head_url,myHolder.mHv_headphoto,R.drawable.bm_default_icon);

        // The frame overlay is shown only for a non-empty frame url, and INVISIBLE keeps its
        // layout space. Both branches set visibility since the holder may have shown another
        // record's frame.
        if (data.user_head_frame != null && !TextUtils.isEmpty(data.user_head_frame.url)) {
            ImageLoader.loadImage(context, data.user_head_frame.url, myHolder.mIvHeaFrame);
            myHolder.mIvHeaFrame.setVisibility(View.VISIBLE);
        } else {
            myHolder.mIvHeaFrame.setVisibility(View.INVISIBLE);
        }
        new AvatarFrameHelper(context, data, myHolder.mIv_touxian);
        // 解决头像滑动机制
        myHolder.mScrollTouxian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch on the strip as handled, so the
                // HorizontalScrollView's own touch handling never runs.
                return true;
            }
        });
    }
    
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hv_item_rewardrecord_headphoto)
        CircleImageView mHv_headphoto;

        @BindView(R.id.tv_item_rewardrecord_name)
        TextView mTv_name;

        @BindView(R.id.tv_item_rewardrecord_bmbeans)
        TextView mTv_bmbeans;

        @BindView(R.id.tv_item_rewardrecord_content)
        TextView mTv_content;

        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;

        @BindView(R.id.iv_head_frame)
        ImageView mIvHeaFrame;

        @BindView(R.id.scroll_touxian)
        HorizontalScrollView mScrollTouxian;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
