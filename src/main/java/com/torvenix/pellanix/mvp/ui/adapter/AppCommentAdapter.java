/*
 * Binds each CommentListInfo to a comment_item row and handles praise inside the row. Reply,
 * view-all and report taps are only registered as child clicks, for the adapter's owner to handle.
 * A praise tap updates the item and its row at once, then sends the request through the presenter
 * given at construction without waiting for a reply.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.ReplyListInfo;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An app's comments: author, score, content, time, praise and reply counts and the first
 * replies. Reply, view-all and report clicks go through the child click listener; a praise is
 * counted at once and sent through the presenter.
 */
public class AppCommentAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {

    private final CommentContract.Presenter presenter;

    public AppCommentAdapter(@Nullable List<CommentListInfo> data, CommentContract.Presenter presenter) {
        super(R.layout.comment_item, data);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListInfo item) {
        // Registered on every bind, so recycled rows keep reporting these three ids.
        helper.addOnClickListener(R.id.comment_item_reply_img)
                .addOnClickListener(R.id.tv_view_all_comments)
                .addOnClickListener(R.id.comment_item_report);
        // Without user info, the avatar and name views are not set in this bind.
        if (!ObjectUtils.isEmpty(item.getUserInfo())) {
            ImageLoader.loadHeadImage(mContext, item.getUserInfo().getHeadUrl(),
                    (ImageView) helper.getView(R.id.comment_item_userImg), R.drawable.weidenglu_touxiang);
            helper.setText(R.id.comment_item_userName, item.getUserInfo().getUserName());
        }
        RatingBar ratingBar = helper.getView(R.id.comment_item_ratingbar);
        ratingBar.setStar(item.getScore());
        // setGone shows the view when the flag is true, so empty content hides its line.
        helper.setGone(R.id.comment_item_content, !TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.comment_item_content, item.getContent());
        Date date = new Date();
        // createTime is read as milliseconds since the epoch.
        date.setTime(item.getCreateTime());
        helper.setText(R.id.comment_item_time, DateUtils.formatTime(date));
        if (!ObjectUtils.isEmpty(item.getCommentCount())) {
            helper.setText(R.id.comment_item_star, String.valueOf(item.getCommentCount().getPraiseCount()));
            helper.setText(R.id.comment_item_reply, String.valueOf(item.getCommentCount().getReplyCount()));
            // The view-all link appears only above five replies. With 7 replies it shows a text
            // carrying the count 7; with 5 or fewer it is hidden.
            if (item.getCommentCount().getReplyCount() > 5) {
                helper.setText(R.id.tv_view_all_comments, "查看全部" + item.getCommentCount().getReplyCount() + "条评论>");
                helper.setGone(R.id.tv_view_all_comments, true);
            } else {
                helper.setGone(R.id.tv_view_all_comments, false);
            }
        }
        LinearLayout group = helper.getView(R.id.linear_comment_reply);
        // The reply views are rebuilt on each bind, because the row may be recycled from another
        // comment.
        group.removeAllViews();
        List<ReplyListInfo> replies = item.getReplyList();
        if (replies != null && !replies.isEmpty()) {
            helper.setGone(R.id.relative_comments, true);
            for (ReplyListInfo reply : replies) {
                TextView row = new TextView(mContext);
                // An official reply gets the official prefix; other replies are prefixed with the
                // author's name.
                row.setText(reply.getOfficeReply() == 1 ? "官方回复：" + reply.getContent()
                        : reply.getUserName() + "：" + reply.getContent());
                group.addView(row);
            }
        } else {
            helper.setGone(R.id.relative_comments, false);
        }
        // Report is shown only on comments by other users.
        helper.setGone(R.id.comment_item_report, UserManager.getInstance().userId != item.getUserId());
        View praise = helper.getView(R.id.comment_item_star_img_iv);
        // A praise above 0 means the user already praised, so the icon shows selected and cannot
        // be tapped again.
        praise.setSelected(item.getPraise() > 0);
        praise.setEnabled(item.getPraise() <= 0);
        praise.setOnClickListener(v -> {
            // Disabled first, so a second tap cannot send a second praise. The count is raised
            // locally, 3 to 4, only when counts exist, and praise is set to 1 so a rebind keeps
            // the state.
            v.setEnabled(false);
            v.setSelected(true);
            if (item.getCommentCount() != null) {
                item.getCommentCount().setPraiseCount(item.getCommentCount().getPraiseCount() + 1);
                helper.setText(R.id.comment_item_star, String.valueOf(item.getCommentCount().getPraiseCount()));
            }
            item.setPraise(1);
            Map<String, Object> params = RequestParamsUtils.getBaseParams(mContext);
            params.put("id", item.getId());
            presenter.commentPraise(params, false);
        });
    }
}
