/*
 * Lists users found by search, one dz_item_boradinfos_list row per SearchUserData from the base
 * adapter's data list. onBindViewHolder fills the avatar, an optional frame, the title images, the
 * nickname and the post count, each hidden or cleared when its data is missing, because holders
 * are reused. A tap on the row layout opens ForumUserActivity for that user, and touches on the
 * title strip are consumed.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.forum.http.bean.forum.SearchUserData;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description:搜索结果-用户列表
 */

public class SearchUserAdapter extends BaseListAdapter<SearchUserData> {

    /**
     * Used to inflate rows, load images and start the profile activity.
     */
    private Context context;

    /**
     * Only the context is kept; there is no search type.
     */
    public SearchUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type i is ignored; all rows share one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_boradinfos_list, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The tag is cast to Integer as the position, so it must hold an Integer
                    // before a click.
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new SearchUserAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        final SearchUserAdapter.ItemViewHolder itemHolder = (SearchUserAdapter.ItemViewHolder) holder;
        final SearchUserData data = getDataList().get(i);
        // A null entry returns before any view is updated.
        if (data == null) return;

        //头像
        ImageLoader.load(context, data.new_head_url, itemHolder.ivUserHead, R.drawable.bm_default_icon);
        //头像框
        if (data.user_head_frame != null && !TextUtils.isEmpty(data.user_head_frame.url)) {
            ImageLoader.load(context, data.user_head_frame.url, itemHolder.ivUserHeadFrame);
            itemHolder.ivUserHeadFrame.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the frame's space so the avatar does not move when there is no
            // frame.
            itemHolder.ivUserHeadFrame.setVisibility(View.INVISIBLE);
        }

        //用户头衔
        if (data.list_title_img != null && data.list_title_img.size() > 0) {
            // The title images are passed to the helper as a list, unlike the post adapter, which
            // passes the whole record; the container is shown only for a non-empty list.
            AvatarFrameHelper avatarFrameHelper = new AvatarFrameHelper(context,data.list_title_img, itemHolder.layoutUserTitle);
            itemHolder.layoutUserTitle.setVisibility(View.VISIBLE);
        } else {
            itemHolder.layoutUserTitle.setVisibility(View.GONE);
        }

        //用户昵称
        if (data.user_nick != null && !TextUtils.isEmpty(data.user_nick)) {
            // Reached only for a non-empty nickname; otherwise the name is cleared.
            itemHolder.tvUserName.setText(data.user_nick);
        } else {
            itemHolder.tvUserName.setText("");
        }

        //用户发帖量
        itemHolder.tvUserPostNum.setText(data.post_num);

        //点击事件
        itemHolder.layoutSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the id into a String extra under "byUserId", whatever its
                // numeric type.
                context.startActivity(new Intent(context, ForumUserActivity.class)
                        .putExtra("byUserId", String.valueOf(data.bamen_user_id)));
            }
        });

        // 拦截头衔区域的触摸事件
        itemHolder.slScrollTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the title strip, so it does not scroll by
                // finger.
                return true;
            }
        });

    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.layout_search_user)
        LinearLayout layoutSearchUser;

        @BindView(R.id.hv_item_boradinfos_headphoto)
        CircleImageView ivUserHead;

        @BindView(R.id.iv_head_frame)
        ImageView ivUserHeadFrame;

        @BindView(R.id.tv_item_boradinfos_adminname)
        TextView tvUserName;

        @BindView(R.id.scroll_touxian)
        HorizontalScrollView slScrollTitle;

        @BindView(R.id.iv_board_touxian)
        LinearLayout layoutUserTitle;

        @BindView(R.id.tv_item_boradinfos_postnumb)
        TextView tvUserPostNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding here makes all seven fields non-null before the adapter first binds data.
            ButterKnife.bind(this, itemView);
        }
    }
}
