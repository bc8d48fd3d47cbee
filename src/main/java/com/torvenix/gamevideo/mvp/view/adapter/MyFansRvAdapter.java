/*
 * Binds fan-list rows: nickname, like and video counts, an avatar with an optional frame, and a
 * follow button whose text and style follow the bean's follow_state. createBaseViewHolder makes
 * every row a MyHolder, which holds views looked up once, and convert casts to it before bindFan
 * fills it. Follow taps go to the inherited itemClickListener with CLICK_ATTENTION_CODE, so the
 * owner handles the request. Taps on the avatar area open the user's forum page unless the row is
 * the current user.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVFansBean;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFansRvAdapter extends MyBaseQuickAdapter<GVFansBean, BaseViewHolder> {

    public MyFansRvAdapter(Context context, List<GVFansBean> mdatas) {
        super(R.layout.adapter_fans_item, mdatas, context);
    }

    @Override
    protected void convert(BaseViewHolder helper, GVFansBean item) {
        bindFan((MyHolder)helper,item);
    }

    /** Rows are MyHolder, which convert casts to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyHolder(view);
    }

    /**
     * Looks up the row's views once in the constructor so bindFan can set them directly on every
     * bind.
     */
    public class MyHolder extends BaseViewHolder {
        public TextView nameView;
        public CircleImageView headView;
        public ImageView frameView;
        public TextView fansNumView;
        public TextView videoNumView;
        public TextView attentionView;
        public RelativeLayout headLayout;

        public MyHolder(View itemView) {
            super(itemView);
            this.headLayout = itemView.findViewById(R.id.ll_gv_fans_head);
            this.nameView = itemView.findViewById(R.id.tv_gv_fans_user_name);
            this.fansNumView = itemView.findViewById(R.id.tv_gv_fans_fans_num);
            this.videoNumView = itemView.findViewById(R.id.tv_gv_fans_video_num);
            this.attentionView = itemView.findViewById(R.id.tv_gv_fans_isattention);
            this.frameView = itemView.findViewById(R.id.img_gv_att_headframe);
            this.headView = itemView.findViewById(R.id.img_gv_att_head);
        }

    }

    /**
     * Code passed with follow-button taps so the listener can tell them apart from other row
     * actions.
     */
    public static final int CLICK_ATTENTION_CODE = 10000;
    protected void bindFan(final MyHolder holder,final GVFansBean item){
        holder.nameView.setText(item.getUser_nick());   // 昵称
        holder.fansNumView.setText(String.valueOf(item.getLike_num()));  // 点赞人数
        holder.videoNumView.setText(String.valueOf(item.getVideo_num())); // 视频数
        Resources resources = context.getResources();
        // An empty follow_state is written back into the bean as "0" and shown as not followed, so
        // later reads see "0". Values other than "0", "1" or "2" leave the button as the recycled
        // row last showed it.
        if (TextUtils.isEmpty(item.getFollow_state())){
            item.setFollow_state("0");
            holder.attentionView.setText(resources.getString(R.string.gv_fans_attention_no));
            holder.attentionView.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_no));
            holder.attentionView.setTextColor(resources.getColor(R.color.gamevideo_txt_ffffff));
        } else if (item.getFollow_state().equals("0")) {
        //0未关注
            holder.attentionView.setText(resources.getString(R.string.gv_fans_attention_no));
            holder.attentionView.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_no));
            holder.attentionView.setTextColor(resources.getColor(R.color.gamevideo_txt_ffffff));
        } else if (item.getFollow_state().equals("1")) {
        //1已经关注
            holder.attentionView.setText(resources.getString(R.string.gv_fans_attention_yes));
            holder.attentionView.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_yes));
            holder.attentionView.setTextColor(resources.getColor(R.color.gamevideo_txt_505050));
        } else if (item.getFollow_state().equals("2")) {
        //互相关注
            holder.attentionView.setText(resources.getString(R.string.gv_fans_attention_both));
            holder.attentionView.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_yes));
            holder.attentionView.setTextColor(resources.getColor(R.color.gamevideo_txt_505050));
        }

        // The follow button is hidden on the current user's own row, with the ids compared as
        // strings.
        if(!TextUtils.equals(String.valueOf(UserManager.getInstance().userId), item.getUser_id())){
            holder.attentionView.setVisibility(View.VISIBLE);
        }else{
            holder.attentionView.setVisibility(View.GONE);
        }
        ImageLoader.load(context, item.getHead_url(), holder.headView, -1);//头像
        // A null head frame counts as an empty url, so the frame is hidden rather than loaded.
        String headFrameUrl = item.getHead_frame() ==null ? "" : item.getHead_frame().getUrl();
        if(TextUtils.isEmpty(headFrameUrl)){
            holder.frameView.setVisibility(View.INVISIBLE);
        }else{
            holder.frameView.setVisibility(View.VISIBLE);
            ImageLoader.load(context, headFrameUrl, holder.frameView, -1);//头像框
        }
        // A new listener is set on each bind so it captures this row's item and holder; nothing
        // happens if no item listener was set.
        holder.attentionView.setOnClickListener(new View.OnClickListener() {//关注按钮
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onClick(item, holder, CLICK_ATTENTION_CODE);
                }
            }
        });
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自己的id和用户id一致时不跳转
                if (UserManager.getInstance().userId == NumberUtils.parseLong(item.getUser_id(),0)){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("byUserId",String.valueOf(item.getUser_id()));
                ARouter.getInstance().build("/forum/ForumUserActivity").with(bundle).navigation();
            }
        });
    }

}
