/*
 * Binds each audit record to the adapter_audit_item row: title formatted by ContentFormatter,
 * forum name, audit explanation and creation time. It also sets a coloured result badge, a
 * thumbnail, and a forum-name colour chosen by target type. convert delegates to bindItem, which
 * subclasses can override. Rows are recycled, so the badge and thumbnail code sets the container's
 * visibility on every path.
 */
package com.torvenix.forum.user.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.ContentFormatter;
import com.torvenix.forum.user.bean.ToBePulishedData;

import java.util.List;

public class ToBePublishedAdapter extends BaseQuickAdapter<ToBePulishedData, BaseViewHolder> {
    public ToBePublishedAdapter(@Nullable List<ToBePulishedData> data) {
        super(R.layout.adapter_audit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBePulishedData item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ToBePulishedData item) {

        holder.setText(R.id.tv_gv_iss_audit_title, ContentFormatter.format(mContext, item.getTitle()));
        holder.setText(R.id.tv_gv_iss_audit_appname, item.getForum_name());
        holder.setText(R.id.tv_gv_iss_audit_reason, item.getAudit_explain());
        // An empty or null creation time shows blank instead of being passed to
        // DateUtils.formatTime.
        holder.setText(R.id.tv_gv_iss_audit_time, TextUtils.isEmpty(item.getCreate_time()) ? "" : DateUtils.formatTime(item.getCreate_time()));
        //审核结果
        TextView textView = (TextView) holder.getView(R.id.tv_gv_iss_audit_result);
        // Audit states "0" to "3" each get their own background and text colour; any other value
        // leaves the badge colours unchanged.
        if (item.getAudit_state().equals("0")) {
            textView.setBackground(ImageLoader.createBackground(mContext, mContext.getResources().getColor(R.color.color_ab47bc)));
            textView.setTextColor(mContext.getResources().getColor(R.color.gamevideo_txt_AB47BC));
        } else if (item.getAudit_state().equals("1")) {//审核中
            textView.setBackground(ImageLoader.createBackground(mContext, mContext.getResources().getColor(R.color.color_22a658)));
            textView.setTextColor(mContext.getResources().getColor(R.color.gamevideo_txt_auditing));
        } else if (item.getAudit_state().equals("2")) {//已拒绝
            // This state's background is a literal ARGB colour rather than a colour resource.
            textView.setBackground(ImageLoader.createBackground(mContext, 0xFFFFCCCC));
            textView.setTextColor(mContext.getResources().getColor(R.color.gamevideo_txt_fail));
        }else if(item.getAudit_state().equals("3")){//已打回
            textView.setBackground(ImageLoader.createBackground(mContext, mContext.getResources().getColor(R.color.color_ffb300)));
            textView.setTextColor(mContext.getResources().getColor(R.color.gamevideo_txt_back));
        }

        // The badge text comes from audit_tips, not from the state; with no tips the badge is
        // hidden whatever the state.
        String audit_tips=item.getAudit_tips();
        if (null!=audit_tips && audit_tips.length()>0){
            textView.setText(audit_tips);
            textView.setVisibility(View.VISIBLE);

        }else {
            textView.setVisibility(View.GONE);
        }

        // A video URL takes precedence and shows its cover image with the play icon. Failing that,
        // an image URL is shown without the play icon. With neither, the whole thumbnail container
        // is hidden.
        if(item.getVideo_data()!=null && !TextUtils.isEmpty(item.getVideo_data().getVideo_url())){
            holder.getView(R.id.relative_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext,item.getVideo_data().getImg_url(), (ImageView) holder.getView(R.id.img_gv_iss_audit_head));
        }else if(item.getImg_data()!=null && !TextUtils.isEmpty(item.getImg_data().getImg_url())){
            holder.getView(R.id.relative_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
            ImageLoader.displayImage(mContext,item.getImg_data().getImg_url(), (ImageView) holder.getView(R.id.img_gv_iss_audit_head));
        }else {
            holder.getView(R.id.relative_icon).setVisibility(View.GONE);
        }
        String target_type=item.getTarget_type();
        // Target types "2" and "3" share one forum-name colour and "1" and "4" share another; any
        // other non-empty type keeps the current colour.
        if(!TextUtils.isEmpty(target_type)){
            if(target_type.equals("2") || target_type.equals("3")){
                holder.setTextColor(R.id.tv_gv_iss_audit_appname,mContext.getResources().getColor(R.color.color_00b6ed));
            }else if(target_type.equals("1") || target_type.equals("4")){
                holder.setTextColor(R.id.tv_gv_iss_audit_appname,mContext.getResources().getColor(R.color.color_ff9800));
            }
        }
    }
}
