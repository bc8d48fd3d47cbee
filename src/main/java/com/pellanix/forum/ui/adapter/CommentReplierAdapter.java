/*
 * Shows the replies under a comment, one row per ReplyComment, with reward, delete and report
 * actions. convert fills the rich body, nickname, time, avatar and optional frame, and shows the
 * delete icon only when the reply grants delete permission. It then attaches click handlers that
 * open RewardDialogActivity or a CommentMenu wired to the CommentPresenter. When the last row
 * binds, its holder is posted on the default EventBus, so subscribers hear when the final row is
 * bound.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.ReplyComment;
import com.pellanix.forum.ui.RewardDialogActivity;
import com.pellanix.forum.ui.mvp.presenter.CommentPresenter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.CommentMenu;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class CommentReplierAdapter extends BaseRecyclerAdapter<ReplyComment, BaseRecyclerViewHolder> {

    private final Context context;

    /**
     * Overwritten with the reply being bound at the start of each convert call, so it matches the
     * current row only during that call.
     */
    private ReplyComment currentReply;

    /**
     * Passed into every CommentMenu, so delete and report actions reach the presenter.
     */
    private CommentPresenter replyListener;

    public CommentReplierAdapter(Context context,CommentPresenter replyListener) {
        super(R.layout.dz_layout_comment_replier);
        this.context = context;
        this.replyListener=replyListener;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHolder(View view,int viewtype) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, ReplyComment reply, int pos,int type) {
        currentReply=reply;
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The text and image list go to RichContent together, which lays out the reply body.
        viewHolder.reply_comments_content.setContent(context,reply.reply_comments_content,reply.list_b_img,null,null);
        viewHolder.user_nick.setText(reply.user_nick);
        // The time is set only when non-empty; otherwise the view is cleared.
        if(reply.create_time != null && !TextUtils.isEmpty(reply.create_time)) {
            viewHolder.create_time.setText(DateUtils.formatTime(reply.create_time));
        } else {
            viewHolder.create_time.setText("");
        }

        ImageLoader.loadImageWithDefault(context, reply.new_head_url, viewHolder.head_portrait, R.drawable.bm_default_icon);

        if(reply.user_head_frame!=null && !TextUtils.isEmpty(reply.user_head_frame.url)){
            ImageLoader.loadImage(context,reply.user_head_frame.url, viewHolder.mIvHeaFrame);
            viewHolder.mIvHeaFrame.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the frame's layout space reserved when no frame URL is
            // present.
            viewHolder.mIvHeaFrame.setVisibility(View.INVISIBLE);
        }
        // Built only for its effect on iv_touxian; the instance is not kept.
        new AvatarFrameHelper(context, reply, viewHolder.iv_touxian);
        // Only a deleting_permissions value of exactly "1" shows the delete icon; null, empty or
        // any other value hides it with GONE.
        if(currentReply != null && currentReply.deleting_permissions != null &&  "1".equals(currentReply.deleting_permissions)) {
            viewHolder.mIvDelRepleComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvDelRepleComment.setVisibility(View.GONE);
        }

        viewHolder.iv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RewardDialogActivity.class);
                Bundle bundle = new Bundle();
                // The reward screen receives the reply id, a reward_type of "3" and the reply's
                // user_state as extras.
                bundle.putString("b_foreign_id", reply.id);
                bundle.putString("reward_type", "3");
                bundle.putString("user_state", reply.user_state);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        viewHolder.mIvDelRepleComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu receives the whole reply object with type "1", while the complaint
                // menu below is built from the reply id alone.
                CommentMenu menu = new CommentMenu(context,replyListener,reply,"1");
                menu.showFrom(viewHolder.mIvDelRepleComment, 1003);
                menu.setMessage(context.getString(R.string.dz_comment_confirm_del));
            }
        });
        //举报或删除回帖
        viewHolder.mIvDelComplaintReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentMenu menu = new CommentMenu(context,replyListener,reply.id,"0");
                // A user_state of "1" makes this icon a delete action, configured with menu type
                // 2003 and the reply. Any other value, null included, opens the menu with a
                // complaint label and calls submitReport for this reply id at once.
                if(reply.user_state != null && reply.user_state.equals("1")){
                    menu.showFrom(viewHolder.mIvDelComplaintReply, 1003);
                    menu.setMessage(context.getString(R.string.dz_comment_confirm_del));
                    menu.setMenuType(2003);
                    menu.setReply(reply);
                    menu.setCurrentReply(reply);
                }else {
                    menu.showFrom(viewHolder.mIvDelComplaintReply, 1005);
                    menu.setLabel("投诉");
                    menu.submitReport("2", reply.id, "5");
                }
            }
        });

        // pos is zero-based, so pos + 1 equals getItemCount() only for the last row; with 4
        // replies, for example, the post happens when pos is 3.
        if(pos + 1 == getItemCount()){
            EventBus.getDefault().post(holder);
        }
    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.reply_comments_content)
        RichContent reply_comments_content;
        @BindView(R.id.create_time)
        TextView create_time;
        @BindView(R.id.user_nick)
        TextView user_nick;
        @BindView(R.id.head_portrait)
        CircleImageView head_portrait;
        @BindView(R.id.iv_reward)
        ImageView iv_reward;
        @BindView(R.id.iv_board_touxian)
        LinearLayout iv_touxian;
        @BindView(R.id.iv_del_reply_comment)
        ImageView mIvDelRepleComment;
        @BindView(R.id.iv_del_complaint_reply)
        ImageView mIvDelComplaintReply;
        @BindView(R.id.iv_head_frame)
        ImageView mIvHeaFrame;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
