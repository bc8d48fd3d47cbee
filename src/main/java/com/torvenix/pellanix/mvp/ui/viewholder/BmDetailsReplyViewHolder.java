/*
 * Builds each reply as one styled string in a single full-width grey TextView. Every name is
 * painted blue by a span, while the text after the colon keeps the grey. The staff variant uses a
 * fixed label as its name. The user variant names the reply target only when that target differs
 * from the comment's author.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.pellanix.data.comment.ReplyListInfo;

/** One reply under a comment in a list: "author: text", or "author reply target: text", or the staff's reply. */
public class BmDetailsReplyViewHolder extends LinearLayout {

    private static final int NAME_COLOR = 0xFF0089FF;
    private final TextView tvReplyContent;

    public BmDetailsReplyViewHolder(Context context) {
        super(context);
        tvReplyContent = new TextView(context);
        tvReplyContent.setTextColor(Color.DKGRAY);
        addView(tvReplyContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /** The staff's reply. */
    public void setCustomerReply(String content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        name(text, "官方回复");
        // Null content becomes empty, so the label and ": " still show.
        text.append(": ").append(content == null ? "" : content);
        tvReplyContent.setText(text);
    }

    /** A user's reply; the target is named unless the reply answers the comment's author (commentUserId). */
    public void setTvReplyContent(int commentUserId, ReplyListInfo reply) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        name(text, reply.getUserName());
        // A target id of 0 means there is no target. With commentUserId 7, target 7 gives "A:
        // text" and target 9 gives "A 回复 B: text".
        if (reply.getTargetUserId() != 0 && reply.getTargetUserId() != commentUserId) {
            text.append(" 回复 ");
            name(text, reply.getTargetUserName());
        }
        text.append(": ").append(reply.getContent() == null ? "" : reply.getContent());
        tvReplyContent.setText(text);
    }

    /**
     * Records the length before appending, so the span covers exactly the name. A null name
     * appends nothing and leaves an empty span at the end.
     */
    private static void name(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
