/*
 * Binds each row of a user-picker list. convert casts the raw item to ReplyAddUserBean, and
 * bindUserItem fills the avatar, the optional frame, the nickname, a stats line and the checkbox
 * from it. The checkbox click is registered on the holder, so the adapter's child-click listener
 * receives it.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.forum.http.bean.forum.ReplyAddUserBean;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AITUsersAdapter extends BaseQuickAdapter {
    public AITUsersAdapter(@Nullable List data) {
        super(R.layout.ait_users_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so every item in the list must be a ReplyAddUserBean or this
        // cast throws ClassCastException.
        bindUserItem(helper, (ReplyAddUserBean) item);
    }

    protected void bindUserItem(BaseViewHolder helper, ReplyAddUserBean item) {
        helper.addOnClickListener(R.id.checkBox);
        ImageLoader.loadAvatar(mContext, item.getUser_head_url(), (ImageView) helper.getView(R.id.iv_user_icon));
        // The frame view is cleared when the bean has no frame URL, so a recycled row does not
        // keep the previous user's frame.
        if(null!=item.getUser_head_frame_url()) {
            ImageLoader.loadImage(mContext, item.getUser_head_frame_url(), (ImageView) helper.getView(R.id.iv_user_rank));
        } else {
            ((ImageView) helper.getView(R.id.iv_user_rank)).setImageDrawable(null);
        }
        // The name view id comes from the com.torvenix.gamevideo resource class rather than this
        // module's R, so the item layout must use that id.
        helper.setText(com.torvenix.gamevideo.R.id.tv_user_name, item.getUser_nick());
        // Search results show release and praise counts, and other rows show publish and fan
        // counts, in the same text view.
        if(item.isSearch()) {
            helper.setText(R.id.tv_post_fabulous, item.getRelease_num() + "帖子 · " +item.getPraise_num() + "赞");
        }else {
            helper.setText(R.id.tv_post_fabulous, "发布"+item.getPublish_num() + " · 粉丝" + item.getFans_num());
        }

        CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
        // The check state is read from the bean on every bind, so a toggle must be written back to
        // the bean to survive row recycling.
        checkBox.setChecked(item.isCheck());
    }
}
