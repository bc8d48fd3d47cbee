/*
 * Binds user search results into list rows. convert passes each SearchUserBean to bindUser, which
 * loads the avatar and optional head frame, shows post and like counts, and styles a follow button
 * from follow_state. Taps on the row container and on the follow button are reported through
 * BaseQuickAdapter's item child click listener; the presenter passed to the constructor is only
 * stored here.
 */
package com.torvenix.forum.find.search.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.find.search.mvp.contract.SearchUserContract;
import com.torvenix.forum.find.search.bean.SearchUserBean;

import java.util.List;

/**
 * 搜索结果中的用户列表
 */
public class SearchUserAdapter extends BaseQuickAdapter<SearchUserBean,BaseViewHolder> {

    private Context context;

    private SearchUserContract.Presenter followListener;

    public SearchUserAdapter(Context context, int layoutResId, @Nullable List<SearchUserBean> data, SearchUserContract.Presenter listener) {
        super(layoutResId, data);
        this.context = context;
        followListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean bean) {
        bindUser(helper, bean);
    }

    @SuppressLint("CheckResult")
    protected void bindUser(final BaseViewHolder holder, final SearchUserBean bean) {
        ImageLoader.displayCircleImage(context, bean.getUser_head_url(), (ImageView) holder.getView(R.id.hv_search_circle), R.drawable.bm_default_icon);
        ImageView ivHeadFrame = holder.getView(R.id.iv_head_frame);
        // The frame is shown only when its URL is non-empty. Otherwise it becomes INVISIBLE, which
        // keeps its space in the layout, and a recycled row does not keep an earlier user's frame.
        if (bean.getHead_frame() != null && !TextUtils.isEmpty(bean.getHead_frame().getUrl())) {
            ImageLoader.displayPlainImage(context, bean.getHead_frame().getUrl(), ivHeadFrame);
            ivHeadFrame.setVisibility(View.VISIBLE);
        } else {
            ivHeadFrame.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_user_name, bean.getUser_nick());
        // The text is built from release_num and praise_num, for example 12 and 30 give "12帖子 ·
        // 30赞".
        holder.setText(R.id.tv_post_praise, bean.getRelease_num() + "帖子 · " + bean.getPraise_num() + "赞");
        Button btnFollow = holder.getView(R.id.btn_follow);
        //自己不显示关注按钮
        if (TextUtils.isEmpty(bean.getUser_id()) || TextUtils.equals(String.valueOf(UserManager.getInstance().userId), bean.getUser_id())) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        // Only "0", "1" and "2" restyle the button. Any other value leaves the background and text
        // that the recycled view already has.
        if ("0".equals(bean.getFollow_state())) {
            btnFollow.setBackground(context.getResources().getDrawable(R.drawable.follow_btn_bg));
            btnFollow.setText("+ 关注");
        } else if ("1".equals(bean.getFollow_state())) {
            btnFollow.setBackground(context.getResources().getDrawable(R.drawable.follow_btn_gray_bg));
            btnFollow.setText("已关注");
        } else if ("2".equals(bean.getFollow_state())) {
            btnFollow.setBackground(context.getResources().getDrawable(R.drawable.follow_btn_gray_bg));
            btnFollow.setText("相互关注");
        }

        // Both ids go to the host's item child click listener, which tells a row tap from a follow
        // tap by view id.
        holder.addOnClickListener(R.id.ll_root_container);
        holder.addOnClickListener(R.id.btn_follow);
    }


}
