/*
 * Binds one reply record to a list row: it shows the reply text, a title line that starts with the
 * colored user nick, the time, a line naming where the reply was posted, and the praise and reply
 * counts. `convert` hands each row to `bindItem`. The row container and the praise checkbox are
 * registered as child-click targets, so taps go to the hosting list's item-child click listener.
 * The `state` value picks the "where" line: "1" gives a fixed video label, and "2" gives a styled
 * forum label built by `buildBelongsText`.
 */
package com.torvenix.forum.user.reply.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.ContentFormatter;
import com.torvenix.forum.user.reply.mvp.ReplyContract;
import com.torvenix.forum.user.reply.bean.ReplyBean;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {

    /**
     * Used to format text and to read color resources for the praise checkbox.
     */
    private Context context;


    private ReplyContract.Presenter presenter;

    public ReplyAdapter(Context context, int layoutResId, @Nullable List<ReplyBean> data, ReplyContract.Presenter presenter) {
        super(layoutResId, data);
        this.context = context;
        this.presenter = presenter;
    }


    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
        // Binding lives in `bindItem` so it can be overridden or called apart from the base
        // adapter's callback.
        bindItem(helper, item);
    }

    @SuppressLint("CheckResult")
    protected void bindItem(BaseViewHolder helper, ReplyBean item) {

        // The content view is hidden when the text is empty, but its text is still set below, so
        // the visibility toggle alone controls whether it shows.
        if (TextUtils.isEmpty(item.getComment_content())) {
            helper.getView(R.id.tv_forum_user_comment_reply_content).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_forum_user_comment_reply_content).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_forum_user_comment_reply_content, ContentFormatter.format(context, item.getComment_content()));
        String userNick = item.getUser_nick();
        // The "@" prefix is added only when a nick exists, so an empty nick gets no dangling "@".
        userNick = TextUtils.isEmpty(userNick) ? userNick : "@" + userNick;
        // Builds the title as an HTML-like font tag around the nick, followed by the title, and
        // hands the string to `ContentFormatter` for rendering.
        String content = "<font color='#0089FF'>" + userNick + "</font> " + item.getTitle();
        helper.setText(R.id.tv_forum_user_comment_title, ContentFormatter.format(context, content));
        helper.setText(R.id.tv_forum_user_comment_time, DateUtils.formatTime(item.getCreate_time()));
        if ("1".equals(item.getState())) {
            //视频
            helper.setText(R.id.tv_forum_user_comment_belongs, "评论了视频");
        } else if ("2".equals(item.getState())) {
            SpannableString forumName = buildBelongsText(item.getForum_name());
            helper.setText(R.id.tv_forum_user_comment_belongs, forumName);
        }
        // Praise count goes on the checkbox text and the reply count on a separate `TextView`;
        // both are raw numbers turned into strings.
        final CheckBox cb = (CheckBox) helper.getView(R.id.cb_forum_user_comment_thumbs_num);
        cb.setText(String.valueOf(item.getPraise_num()));
        TextView tv_comment = ((TextView) helper.getView(R.id.tv_forum_user_comment_comment_num));
        tv_comment.setText(String.valueOf(item.getReply_num()));

        helper.addOnClickListener(R.id.cb_forum_user_comment_thumbs_num);
        helper.addOnClickListener(R.id.cl_user_comment);
        // Both branches set the checked state and the color, so a recycled row never keeps the
        // praise look of a previous item.
        if ("1".equals(item.getIs_praise())) {
            cb.setChecked(true);
            cb.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
        } else {
            cb.setChecked(false);
            cb.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
        }
    }


    /**
     * Builds "在版块 <name> 回复了帖子" with gray prefix and suffix, a blue forum name, and the whole
     * string at 12 dip. Span bounds come from `forumName.length()`, so the name must be non-null.
     * For the name "Java" (length 4), the prefix covers 0–4, the name covers 4–8, and the suffix
     * covers 8–14.
     */
    private SpannableString buildBelongsText(String forumName) {
        SpannableString spannableString = new SpannableString("在版块 " + forumName + " 回复了帖子");
        // The prefix "在版块 " is four characters including the trailing space, so it ends at index
        // 4.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0089FF")), 4, 4 + forumName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix " 回复了帖子" is six characters, so it ends at 10 + name length, which is the full
        // string length.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")), 4 + forumName.length(), 10 + forumName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 10 + forumName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
