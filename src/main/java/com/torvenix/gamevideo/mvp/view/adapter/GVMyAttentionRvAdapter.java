/*
 * Binds fan and followed-user rows into adapter_fans_item: nickname, two counts, follow button
 * state, avatar and optional head frame. Rows use MyHolder, which caches its views once, and
 * convert casts each item to GVFansBean. A follow-button click is passed to the base adapter's
 * itemClickListener with FOLLOW_CLICK_CODE. An avatar click opens the user's forum page unless the
 * row is the current user.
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
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVFansBean;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GVMyAttentionRvAdapter extends MyBaseQuickAdapter {
    /**
     * Used for resources and image loading during binding.
     */
    private Context context2;

    /**
     * Passed as the code argument to itemClickListener so a follow-button click can be told apart.
     */
    public static final int FOLLOW_CLICK_CODE = 10000;

    public GVMyAttentionRvAdapter(Context context, List<GVFansBean> data) {
        super(R.layout.adapter_fans_item, data,context);
        this.context2 = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        GVFansBean bean = (GVFansBean) item;
        bindFans((MyHolder)helper,bean);
    }
    protected void bindFans(MyHolder holder, final GVFansBean fans){

        holder.userName.setText(fans.getUser_nick());
        holder.fansNum.setText(String.valueOf(fans.getLike_num()));
        holder.videoNum.setText(String.valueOf(fans.getVideo_num()));

        // 关注状态  0-未关注   1-已关注   2-互相关注
        Resources resources = context2.getResources();
        // An empty follow state is written back to the bean as "1" and shown as followed. "1"
        // shows followed and "2" shows mutual follow, while "0" gets the not-followed text,
        // background and white text.
        if (TextUtils.isEmpty(fans.getFollow_state())){
            fans.setFollow_state("1");
            holder.attentionText.setText(resources.getString(R.string.gv_fans_attention_yes));
            holder.attentionText.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_yes));
            holder.attentionText.setTextColor(resources.getColor(R.color.gamevideo_txt_505050));
        }
        else if (fans.getFollow_state().equals("1")){
            holder.attentionText.setText(resources.getString(R.string.gv_fans_attention_yes));
            holder.attentionText.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_yes));
            holder.attentionText.setTextColor(resources.getColor(R.color.gamevideo_txt_505050));
        }
        else if (fans.getFollow_state().equals("2")){
            holder.attentionText.setText(resources.getString(R.string.gv_fans_attention_both));
            holder.attentionText.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_yes));
            holder.attentionText.setTextColor(resources.getColor(R.color.gamevideo_txt_505050));
        }
        else if (fans.getFollow_state().equals("0")){
            holder.attentionText.setText(resources.getString(R.string.gv_fans_attention_no));
            holder.attentionText.setBackground(resources.getDrawable(R.drawable.shape_tv_attention_no));
            holder.attentionText.setTextColor(resources.getColor(R.color.gamevideo_txt_ffffff));
        }

        // The current user id is compared as a string with the row's id, so the follow button is
        // hidden on the user's own row.
        if (!TextUtils.equals(String.valueOf(UserManager.getInstance().userId), fans.getUser_id())){
            holder.attentionText.setVisibility(View.VISIBLE);
        }else {
            holder.attentionText.setVisibility(View.GONE);
        }

        ImageLoader.load(context2,fans.getHead_url(),holder.head,-1);
        // A null head frame counts as an empty URL, so the frame view is hidden but keeps its
        // space.
        String frameUrl = fans.getHead_frame() == null ? "" :  fans.getHead_frame().getUrl();
        if(TextUtils.isEmpty(frameUrl)) {
            holder.headFrame.setVisibility(View.INVISIBLE);
        }
        else {
            holder.headFrame.setVisibility(View.VISIBLE);
            ImageLoader.load(context2,frameUrl, holder.headFrame,-1);
        }

        // A new listener is set on each bind, so the click reports the bean this row currently
        // holds.
        holder.attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(fans,holder, FOLLOW_CLICK_CODE);
                }
            }
        });
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击自己,没有跳转

                if (UserManager.getInstance().userId == NumberUtils.parseInt(fans.getUser_id(), 0)) {
                    // A user id that does not parse becomes 0 before it is compared with the
                    // current user.
                    return;
                }
                // The clicked user's id goes into the bundle as byUserId for the forum user page
                // route.
                Bundle bundle = new Bundle();
                bundle.putString("byUserId", String.valueOf(fans.getUser_id()));
                ARouter.getInstance().build("/forum/ForumUserActivity").with(bundle).navigation();
            }
        });
    }
    /**
     * 粉丝列表
     */
    /** Rows are MyHolder, which convert casts to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyHolder(view);
    }

    /**
     * Looks each child view up once when the row view is created, so bindFans sets fields directly
     * instead of searching the layout on every bind.
     */
    public class MyHolder extends BaseViewHolder {

        public TextView userName;
        public TextView fansNum;
        public TextView videoNum;
        public TextView attentionText;
        public ImageView headFrame;
        public CircleImageView head;
        public RelativeLayout headLayout;

        public MyHolder(View itemView) {
            super(itemView);

            headLayout = (RelativeLayout) itemView.findViewById(R.id.ll_gv_fans_head);
            userName = (TextView) itemView.findViewById(R.id.tv_gv_fans_user_name);
            fansNum = (TextView) itemView.findViewById(R.id.tv_gv_fans_fans_num);
            videoNum = (TextView) itemView.findViewById(R.id.tv_gv_fans_video_num);
            attentionText = (TextView) itemView.findViewById(R.id.tv_gv_fans_isattention);
            headFrame = (ImageView) itemView.findViewById(R.id.img_gv_att_headframe);
            head = (CircleImageView) itemView.findViewById(R.id.img_gv_att_head);
        }
    }
}
