/*
 * Loads one comment and its replies through a CommentPresenter and shows them in a single list
 * whose header view is a CommentPagerLayout. initView builds the presenter, the header and the
 * adapter in that order, since the header and the adapter both take the presenter; initData then
 * asks for the comment and the first page of replies. Results come back through Callback and
 * CommentView: the comment fills the header and enables the reply bar, a page of replies fills the
 * adapter, and an action's answer may close the screen or reload the replies.
 */
package com.pellanix.forum.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.CommentInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyCommentsInfo;
import com.pellanix.forum.ui.adapter.CommentReplierAdapter;
import com.pellanix.forum.ui.contract.CommentView;
import com.pellanix.forum.ui.fragment.ReplyCommentDialogFragment;
import com.pellanix.forum.ui.presenter.impl.CommentPresenter;
import com.pellanix.forum.ui.section.CommentPagerLayout;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

/**
 * A forum comment's page, reached by its "b_comment_id" extra (route "/ui/CommentDetailActivity"):
 * the comment on top (CommentPagerLayout), its replies below in the order of the head's tabs, and
 * a bar to reply to the comment.
 */
@Route(path = "/ui/CommentDetailActivity")
public class CommentDetailActivity extends BamenActivity implements CommentPresenter.Callback, CommentView {

    /**
     * Every reply request here starts at offset 0 and asks for this many rows.
     */
    private static final int PAGE_SIZE = 20;

    private String commentId;
    /**
     * Sort order sent with every reply request; starts as "asc" and is replaced when the header's
     * tabs change it.
     */
    private String order = "asc";
    private CommentPresenter presenter;
    private CommentPagerLayout head;
    private CommentReplierAdapter adapter;
    /**
     * Null until onCommentLoaded; the reply bar does nothing before then.
     */
    private CommentInfo comment;

    @Override
    public int getLayoutId() {
        return R.layout.dz_activity_forum_comment_detail;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        commentId = extras != null ? extras.getString("b_comment_id") : null;
        presenter = new CommentPresenter(this, commentId, this);
        head = new CommentPagerLayout(this, commentId, presenter);
        head.setOnSortModeListener(this);
        adapter = new CommentReplierAdapter(this, presenter);
        adapter.addHeaderView(new BaseRecyclerViewHolder(head));
        PageRecyclerView list = findViewById(R.id.rv_comment_replies);
        list.setup(new LinearLayoutManager(this), false, adapter);
        findViewById(R.id.iv_comment_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_comment_reply).setOnClickListener(v -> showReplyDialog());
    }

    @Override
    public void initData() {
        // Without a comment id nothing is requested and the screen stays empty.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        presenter.loadComment();
        presenter.loadReplies(order, 0, PAGE_SIZE);
    }

    private void showReplyDialog() {
        if (comment == null) {
            return;
        }
        ReplyCommentDialogFragment dialog = new ReplyCommentDialogFragment();
        Bundle bundle = new Bundle();
        // The reply targets the comment: an empty reply id, this comment's id, and its author's id
        // and nick.
        bundle.putString("b_reply_comments_id", "");
        bundle.putString("b_comment_id", commentId);
        bundle.putString("state", "2");
        bundle.putString("by_user_id", comment.data.bamen_user_id);
        bundle.putString("by_user_nick", comment.data.user_nick);
        dialog.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // where commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, ReplyCommentDialogFragment.TAG_REPLY_COMMENT).commitAllowingStateLoss();
    }

    @Override
    public void onCommentLoaded(CommentInfo info) {
        comment = info;
        // The second argument is true only when the comment carries a non-empty b_post_id.
        head.setAdapterData(info, !TextUtils.isEmpty(info.data.b_post_id));
    }

    @Override
    public void onRepliesLoaded(ReplyCommentsInfo info, int offset) {
        // Offset 0 replaces the rows, any other offset appends; a null data leaves the rows as
        // they are, but the count still updates.
        if (offset == 0) {
            adapter.getDataList().clear();
        }
        if (info.data != null) {
            adapter.getDataList().addAll(info.data);
        }
        adapter.notifyDataSetChanged();
        head.setReplierCount(info.total_size);
    }

    @Override
    public void onLoadFailed(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void onActionResult(String kind, MsgInfo msg) {
        if (msg == null) {
            return;
        }
        if (!TextUtils.isEmpty(msg.msg)) {
            ToastUtils.showMessage(this, msg.msg);
        }
        // Any message text is toasted first, and only state 1 goes on: kind "2" closes the screen,
        // kind "3" reloads the replies, other kinds stop here.
        if (msg.state != 1) {
            return;
        }
        if ("2".equals(kind)) {
            finish();
        } else if ("3".equals(kind)) {
            onCommentDeleted();
        }
    }

    @Override
    public void onAppContainerClick() {
    }

    @Override
    public void onSortOrderChanged(String sortOrder, String label) {
        // A new order restarts the list from offset 0 in that order.
        order = sortOrder;
        presenter.loadReplies(order, 0, PAGE_SIZE);
    }

    /** A reply was sent or deleted: the replies are listed again. */
    public void onCommentDeleted() {
        presenter.loadReplies(order, 0, PAGE_SIZE);
    }

}
